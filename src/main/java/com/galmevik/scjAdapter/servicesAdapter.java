/*
 * Lists the services that can be attached to an order (COMMANDE), each with a box to select it and
 * a second box that makes it free by setting its unit price to zero. newView builds a
 * RecordListItemCache holder and stores it as the view tag. bindView reloads the row's IDs and
 * price from the cursor, restores both boxes from two caller-supplied maps keyed
 * "service-tarif-devise", and installs fresh listeners. The listeners change the order's services:
 * selecting creates a CDEENTETESERVICE marked "C" or marks an existing one "M", unselecting marks
 * it "S", and the free box zeroes or restores SER_PU.
 */
package com.galmevik.scjAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;

import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.CDEENTETESERVICE;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.softwearpad.R;
import com.galmevik.softwearpad.appSession;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

public class servicesAdapter extends CursorAdapter {

	// Liste des services associés à la commande
	ArrayList<CDEENTETESERVICE> mServices;
	// Le service en cours, sélectionné
	CDEENTETESERVICE myservice=null;
	/**
	 * Set by the listeners when a service matching the row's three IDs is found in mServices; the
	 * service listener resets it before each search, but the free-box listener never does.
	 */
	Boolean serviceTrouve=false;
	// Liste des services cochés
	HashMap<String, Boolean> mCheckedService;
    HashMap<String, Boolean> mCheckedGratuit;
    /**
     * Shared by all rows, used with isServiceUnique to refuse a second selected service: binding a
     * checked row or checking a box sets it true, and only unchecking a box sets it false.
     */
    Boolean serviceChecked=false;
    
    Context mContext;
    COMMANDE mCde;
    
	// accéder aux propriétés (seqlogin,machine...)
	Properties properties=appSession.getInstance().properties;
	
	// Activité parente
	scjActivity mActivity;

	// Accéder aux paramètres de la commande (affichage date,affichage chargement...)
	private VENDEUR_PARAMETRE.SectionCommande paramCommande = appSession.getInstance().paramVendeur.sectionCommande;
	
    /**
     * The context must be a scjActivity, because afficherServiceUnique builds its dialog on the
     * activity and reads its messages through getMsg.
     */
    public servicesAdapter(scjActivity context, Cursor c, HashMap<String, Boolean> checkedService, HashMap<String, Boolean> checkedGratuit,COMMANDE myCde) {
        super(context, c);
        mActivity=context;
        mContext=context.getBaseContext();
    	mCursor=c;
    	mCde=myCde;
    	mCheckedService = checkedService;
    	mCheckedGratuit = checkedGratuit;
    	// Accéder à la liste des services de la commande
    	mServices=myCde._services.getAllValue();
    }
    
    Cursor mCursor;
 
    // User controls that need to be updated on scrolling
    static final class RecordListItemCache {

    	 /**
    	  * The IDs and prices are per-row data rewritten on every bind, while the widget fields
    	  * are filled once in newView; listeners capture this holder and read these values when
    	  * they fire.
    	  */
    	 public Integer ID_DOMAINE_SERVICE;
    	 public Integer ID_DOMAINE_TARIF;
    	 public Integer ID_DOMAINE_DEVISE;
    	 /**
    	  * Starts as the cursor's list price and is then replaced by the order's own price, if
    	  * there is one; it is the price restored when the free box is unchecked.
    	  */
    	 public Double SER_PU ;
    	 public Boolean SER_FORFAIT ;
    	 public scjTextView lblService;
		 public scjTextView lblForfait;
		 public scjTextView lblTarif;
         public scjCheckBox chkService ;
         public scjCheckBox chkGratuit ;
    }
 View vue;
    @Override
    public void bindView(final View view, final Context context, Cursor cursor) {
    	
    	// Groups digits and keeps two decimals, so 1234.5 prints as "1,234.50" with English locale
    	// symbols, since DecimalFormat uses the default locale.
    	DecimalFormat df = new DecimalFormat("##,##0.00");
        // Relies on every view passed in having been created by newView, which sets this tag.
        final RecordListItemCache cache = (RecordListItemCache) view.getTag();
        
        cache.ID_DOMAINE_SERVICE = cursor.getInt(cursor.getColumnIndex("ID_DOMAINE_SERVICE"));
        cache.ID_DOMAINE_TARIF = cursor.getInt(cursor.getColumnIndex("ID_DOMAINE_TARIF"));
        cache.ID_DOMAINE_DEVISE = cursor.getInt(cursor.getColumnIndex("ID_DOMAINE_DEVISE"));
        cache.SER_PU = cursor.getDouble(cursor.getColumnIndex("SER_PU"));
        // Any positive stored value counts as flat rate, while zero or a negative value counts as
        // per item.
        cache.SER_FORFAIT = (cursor.getInt(cursor.getColumnIndex("SER_FORFAIT"))>0);
		
        cache.lblService.setText(cursor.getString(cursor.getColumnIndex("Service")));
        cache.lblTarif.setText(df.format(cursor.getDouble(cursor.getColumnIndex("SER_PU")))+ " " +cursor.getString(cursor.getColumnIndex("Devise")));
        if (cache.SER_FORFAIT) cache.lblForfait.setText("Forfait: ");else cache.lblForfait.setText("Pi\u0413\u0401ce: ");
        // The free box starts disabled on every bind and is enabled below only when the map says
        // the service is selected.
        cache.chkGratuit.setEnabled(false);
        
    	Log.i("Id", "en cours:" + cache.ID_DOMAINE_SERVICE+  cache.ID_DOMAINE_TARIF +  cache.ID_DOMAINE_DEVISE);

      	// The key joins the three IDs with "-". For example, 12, 3 and 45 give "12-3-45".
      	final String serviceKey = cache.ID_DOMAINE_SERVICE + "-" + cache.ID_DOMAINE_TARIF + "-" + cache.ID_DOMAINE_DEVISE;
        // Listeners are removed before setChecked so that restoring state does not fire the
        // listeners of a previous row and write movements into another service.
        cache.chkService.setOnCheckedChangeListener(null);
        cache.chkGratuit.setOnCheckedChangeListener(null);

        Boolean valCurseur = mCheckedService.get(serviceKey);

        Log.i("Service", "id/valeur:" + serviceKey + "/" + valCurseur);

        // A key absent from the map means the row was never touched, so both boxes are unchecked
        // and the free box stays disabled.
        if (valCurseur == null) {
            cache.chkService.setChecked(false);
            cache.chkGratuit.setChecked(false);
        } else {
            cache.chkService.setChecked(valCurseur);
            cache.chkGratuit.setEnabled(valCurseur);
            if (valCurseur) {
            	// Binding any selected row marks the adapter as having a selected service, which
            	// the one-service rule in the listener checks.
            	serviceChecked=true;
            	valCurseur = mCheckedGratuit.get(serviceKey);
                Log.i("Gratuit", "id/valeur:" + serviceKey + "/" + valCurseur);
                if (valCurseur == null) {
                    cache.chkGratuit.setChecked(false);
                } else {
                    cache.chkGratuit.setChecked(valCurseur);
                }
            } else cache.chkGratuit.setChecked(false);
        }

        // Aller chercher le service en cours d'édition
    	// pour affecter le PU spécifique à la commande
		for (CDEENTETESERVICE curseur : mServices) {
			// An order service with the same three IDs that is not deleted ("S") and not flagged
			// free supplies the price; a free service is skipped because its SER_PU is 0, so the
			// list price is kept to restore later. If several match, the last one wins.
			if ((curseur.ID_DOMAINE_SERVICE.equals(cache.ID_DOMAINE_SERVICE)) && (curseur.ID_DOMAINE_TARIF.equals(cache.ID_DOMAINE_TARIF)) && (curseur.ID_DOMAINE_DEVISE.equals(cache.ID_DOMAINE_DEVISE))&& !(curseur.CODE_MOV.equals("S")) && !Boolean.TRUE.equals(mCheckedGratuit.get(serviceKey))) {
				cache.SER_PU=curseur.SER_PU;
			}
		}
       
        // Each event first looks up the order service with this row's IDs; when none matches,
        // myservice keeps whatever an earlier event stored.
        cache.chkService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        	@Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        		
            	// Aller chercher le service en cours, contenu dans la commande
            	serviceTrouve=false;
            	for (CDEENTETESERVICE curseur : mServices) {
					if (curseur.ID_DOMAINE_SERVICE.equals(cache.ID_DOMAINE_SERVICE) && (curseur.ID_DOMAINE_TARIF.equals(cache.ID_DOMAINE_TARIF)) && (curseur.ID_DOMAINE_DEVISE.equals(cache.ID_DOMAINE_DEVISE))) {
					myservice=curseur;
					serviceTrouve=true;
				}
				}       
            	if (isChecked){
            		// When only one service is allowed and one is already checked, the box is
            		// unchecked again without firing this listener.
            		if (paramCommande.isServiceUnique && serviceChecked){
            			// Shown before the box is reset; nothing is added to the order or to the
            			// maps in this case.
            			afficherServiceUnique();
            			cache.chkService.setOnCheckedChangeListener(null);
            			cache.chkService.setChecked(false);
            			cache.chkService.setOnCheckedChangeListener(this);
            		}
            		else {
	            		// No service exists in the order for this key, so one is created with the
	            		// row's IDs and its current price.
	            		if (!serviceTrouve){
	            			// Créer le nouveau service
	    	            	myservice=new CDEENTETESERVICE();    	            	
	    	            	myservice.ID_DOMAINE_SERVICE=cache.ID_DOMAINE_SERVICE;
	    	            	myservice.ID_DOMAINE_TARIF=cache.ID_DOMAINE_TARIF;
	    	            	myservice.ID_DOMAINE_DEVISE=cache.ID_DOMAINE_DEVISE;
	    	            	myservice.ID_COMMANDE=mCde._entete.ID_COMMANDE;
	    	            	myservice.SER_FORFAIT=cache.SER_FORFAIT;
	    	            	myservice.SER_PU=cache.SER_PU;
	    			       	// ------- Standard Creation ---------------------------------
	    			       	myservice.DATE_CREATION = scjDate.DateTimeToScj();
	    			       	// Integer.parseInt throws NumberFormatException if the "machine"
	    			       	// property is missing or not numeric.
	    			       	myservice.SITE_CREATION = Integer.parseInt(properties.getProperty("machine")) ;
	    			       	
	    			       	// ------- Standard Movement ---------------------------------
	    			       	myservice.DATE_INTEGRATION = scjDate.DateTimeToScj();
	    			       	myservice.DATE_MOV = scjDate.DateTimeToScj();
	    			       	myservice.SITE_MOV = Integer.parseInt(properties.getProperty("machine")) ;
	    			       	// "C" marks a creation; an existing service that is checked again gets
	    			       	// "M" below.
	    			       	myservice.CODE_MOV = "C";
	    			       	myservice.etatDroid="C";
	    			       	
	    			       	// Ajout du nouveau service
	    	            	mServices.add(myservice);
		            		final String serviceKey = cache.ID_DOMAINE_SERVICE + "-" + cache.ID_DOMAINE_TARIF + "-" + cache.ID_DOMAINE_DEVISE;
	    	        		mCheckedService.put(serviceKey,isChecked);
		            		cache.chkGratuit.setEnabled(true);
		            		serviceChecked=true;
	            		}
	            		else {	
		            		// Mettre à jour ce service
		            		if (isChecked){
		            			myservice.DATE_MOV = scjDate.DateTimeToScj();
				            	myservice.SITE_MOV = Integer.parseInt(properties.getProperty("machine")) ;
				            	myservice.DATE_INTEGRATION = scjDate.DateTimeToScj();
				            	// A service already in the order, including one marked "S" by an
				            	// earlier uncheck, becomes "M" and is selected again.
				            	myservice.CODE_MOV = "M";
				            	myservice.etatDroid="M";
				            	cache.chkGratuit.setEnabled(true);
				            	serviceChecked=true;
		            		}
			            	else{
			            		// Si on décoche le service, le marquer comme supprimé
				            	myservice.DATE_MOV = scjDate.DateTimeToScj();
				            	myservice.SITE_MOV = Integer.parseInt(properties.getProperty("machine")) ;
				            	myservice.DATE_INTEGRATION = scjDate.DateTimeToScj();
				            	myservice.CODE_MOV = "S";
				            	myservice.etatDroid="S";
				            	cache.chkGratuit.setEnabled(false);
				            	serviceChecked=false;
			            	}
			            	
			            	final String serviceKey = cache.ID_DOMAINE_SERVICE + "-" + cache.ID_DOMAINE_TARIF + "-" + cache.ID_DOMAINE_DEVISE;
		            		mCheckedService.remove(serviceKey);
		        			mCheckedService.put(serviceKey,isChecked);
	            		}
            		}
            	}		
            	else{
	            	// Si on décoche le service, le marquer comme supprimé
	            	myservice.DATE_MOV = scjDate.DateTimeToScj();
	            	myservice.SITE_MOV = Integer.parseInt(properties.getProperty("machine")) ;
	            	myservice.DATE_INTEGRATION = scjDate.DateTimeToScj();
	            	myservice.CODE_MOV = "S";
	            	myservice.etatDroid="S";
	            	cache.chkGratuit.setEnabled(false);
	            	serviceChecked=false;
	            	
	            	// Mettre à jour l'état du service dans la table des services cochés
	        		final String serviceKey = cache.ID_DOMAINE_SERVICE + "-" + cache.ID_DOMAINE_TARIF + "-" + cache.ID_DOMAINE_DEVISE;
	        		mCheckedService.remove(serviceKey);
	    			mCheckedService.put(serviceKey,isChecked);
            	}
        	}
        });
        
        // Si le service est gratuit alors le PU est à zéro
        cache.chkGratuit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        	@Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        		// Aller chercher le service en cours, contenu dans la commande
            	for (CDEENTETESERVICE curseur : mServices) {
					if (curseur.ID_DOMAINE_SERVICE.equals(cache.ID_DOMAINE_SERVICE) && (curseur.ID_DOMAINE_TARIF.equals(cache.ID_DOMAINE_TARIF)) && (curseur.ID_DOMAINE_DEVISE.equals(cache.ID_DOMAINE_DEVISE))) {
					myservice=curseur;
					serviceTrouve=true;
				}
				}     
            	// Recording the state in mCheckedGratuit lets bindView restore the box after the
            	// view is recycled.
            	final String serviceKey = cache.ID_DOMAINE_SERVICE + "-" + cache.ID_DOMAINE_TARIF + "-" + cache.ID_DOMAINE_DEVISE;
        		mCheckedGratuit.remove(serviceKey);
    			mCheckedGratuit.put(serviceKey,isChecked);
    			// For example, with a list price of 12.50, checking sets 0.0 and unchecking sets
    			// SER_PU back to 12.50 from the cache; either way the service is marked "M".
    			if (isChecked) myservice.SER_PU=0.d;
    			else myservice.SER_PU=cache.SER_PU;
    			myservice.DATE_MOV = scjDate.DateTimeToScj();
            	myservice.SITE_MOV = Integer.parseInt(properties.getProperty("machine")) ;
            	myservice.DATE_INTEGRATION = scjDate.DateTimeToScj();
            	myservice.CODE_MOV = "M";
            	myservice.etatDroid="M";
        	}
        });
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
    	
    	// les viewHolder sont utilisés par les listview afin d'accéder rapidement aux widgets d'un viewgroup.
    	// Il est recommandé d'utiliser les viewHolder sur les listview
        RecordListItemCache cache  = new RecordListItemCache();
		// The parent is passed only so the layout parameters resolve; attachToRoot is false
		// because the ListView adds the row itself.
		View itemLayout = LayoutInflater.from(context).inflate(R.layout.services_item, parent, false);
		cache.lblService = (scjTextView) itemLayout.findViewById(R.id.lblService);
		cache.lblForfait = (scjTextView) itemLayout.findViewById(R.id.lblForfait);
		cache.lblTarif = (scjTextView) itemLayout.findViewById(R.id.lblTarifService);
		cache.chkService = (scjCheckBox) itemLayout.findViewById(R.id.chkService);
		cache.chkGratuit = (scjCheckBox) itemLayout.findViewById(R.id.chkGratuit);
		// Storing the holder as the tag lets bindView reach the widgets without calling
		// findViewById on every bind.
		itemLayout.setTag(cache);
		return itemLayout;
    }
    
    /**
     * Shows an information dialog with one neutral button that has no listener, so pressing it
     * only closes the dialog; it is built on mActivity because a dialog needs an activity window.
     */
    private void afficherServiceUnique(){
    	// Afficher un message d'information : un seul service autorisé
		 AlertDialog.Builder popup = new AlertDialog.Builder(mActivity)
		 .setTitle(mActivity.getMsg("msgInformation"))
		 .setMessage(mActivity.getMsg("msgServiceUnique"))
		 .setNeutralButton("Fermer", null);
		 popup.show();
    }

}
