/*
 * Shows a titleless dialog with one client's credit situation and a sortable grid of that client's
 * invoices. The constructor stores the activity and client id, then afficherEnCours inflates the
 * layout, applies the activity's translations, binds the views through chargerControl and fills
 * them through chargerDonnees before showing the dialog. chargerDonnees reads the figures from a
 * CLIENT built from the id and hands an invoice query to InitialiserGrille, which loads the grid
 * and sets its captions and column formats.
 */
package com.galmevik.softwearpad;

import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.galmevik.component.scjEditText;
import com.galmevik.datagrid.DataGrid;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.CLIENT;

public class ClientPopupEnCours extends scjActivity
{

	public ClientPopupEnCours(scjActivity activity,Integer idClient)
	{
		this._activity = activity;
		_idClient = idClient;
		density = _activity.getResources().getDisplayMetrics().density;
		afficherEnCours();
	}
	
	//DECLARATION DES VARIABLES VUES
	private scjActivity _activity;
	/**
	 * Field initializers run before the constructor body, so data is already set when the
	 * constructor calls afficherEnCours; its database resource feeds the grid query.
	 */
	private appData data = appSession.getInstance().data;
	
	private float density;
	private int _idClient;
	private View DialogEnCours;
	
	private scjEditText txtEncoursAutorise;
	private scjEditText txtEncoursActuel;
	private scjEditText txtSoldeComptable;
	private scjEditText txtCAN;
	private scjEditText txtCAN1;
	private scjEditText txtCAN2;
	private DataGrid gridFacture;

	private void afficherEnCours()
	{
		DialogEnCours = LayoutInflater.from(_activity).inflate(R.layout.client_encours, null);
		LinearLayout layout = (LinearLayout) DialogEnCours.findViewById(R.id.client_encours);
		_activity.setLang(layout);

		// chargerControl must run before chargerDonnees, which writes into the fields it binds;
		// both rely on DialogEnCours being inflated first.
		chargerControl();
		chargerDonnees();

		final Dialog alert = new Dialog(_activity);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(DialogEnCours);
		alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		alert.show();
	}
	
	private void chargerControl()
	{
		txtEncoursAutorise = (scjEditText)DialogEnCours.findViewById(R.id.txtEncoursAutorise);
		txtEncoursActuel = (scjEditText)DialogEnCours.findViewById(R.id.txtEncoursActuel);
		txtSoldeComptable = (scjEditText)DialogEnCours.findViewById(R.id.txtSoldeComptable);
		txtCAN = (scjEditText)DialogEnCours.findViewById(R.id.txtCAN);
		txtCAN1 = (scjEditText)DialogEnCours.findViewById(R.id.txtCAN1);
		txtCAN2 = (scjEditText)DialogEnCours.findViewById(R.id.txtCAN2);
		
		gridFacture = (DataGrid)DialogEnCours.findViewById(R.id.gridFacture);
		
		gridFacture.setOnClickHeader(new DataGrid.OnClickHeader()
		{
			// These live in the anonymous handler, so the last sorted column and direction persist
			// between header clicks on this grid.
			private String savColumn="";
			private String savSort="desc";
			@Override
			public void onColumnClick(String Column,DataGrid dg)
			{
				if(Column == savColumn)
				{
					if(savSort=="desc")
						savSort="asc";
					else
						savSort="desc";
				}
				else
				{
					// A click not matched to the saved column sorts ascending and becomes the
					// saved column.
					savSort = "asc";
					savColumn = Column;
				}
				dg.trierGrille(Column, savSort);
				dg.refresh();
			}
	    });
		
		gridFacture.setOnClickItem(new DataGrid.OnClickItem()
		{
			@Override
			public void onItemClick(View v)
			{
			}
		});
	}
	
	private void chargerDonnees()
	{
		// Each header field shows one value of the client's situation record, passed through
		// scjNum.FormatDecimalDb.
		CLIENT client = new CLIENT(_idClient);

		//Chargement entete
		txtEncoursAutorise.setText(scjNum.FormatDecimalDb(client._situation.SIT_CREDIT,false));
		txtEncoursActuel.setText(scjNum.FormatDecimalDb(client._situation.SIT_ENCOURS,false));
		txtSoldeComptable.setText(scjNum.FormatDecimalDb(client._situation.SIT_SOLDE,false));
		txtCAN.setText(scjNum.FormatDecimalDb(client._situation.SIT_CA_N,false));
		txtCAN1.setText(scjNum.FormatDecimalDb(client._situation.SIT_CA_N1,false));
		txtCAN2.setText(scjNum.FormatDecimalDb(client._situation.SIT_CA_N2,false));
		
		// Selects this client's invoices for the logged-in vendor and the session's company. The
		// left join keeps invoices with no matching type row, and the null test is needed because
		// the code_mov comparison is not true for a null code_mov, so those invoices would
		// otherwise drop out.
		String sql=
			" select " +
			" CODE_TYPE_FACTURE, CODE_FACTURE, fac_libelle, fac_date_emission," +
			"fac_date_echeance, fac_montant, fac_montant_ttc, fac_aregler_ttc, " +
			"fac_date_derniere_relance, fac_niveau_relance "+
			" from fac_entete as fac left join fac_type as type " +
			"on type.id_domaine_type_facture= fac.id_domaine_type_facture "+
			" where id_client=" +scjInt.Format(_idClient) +
					" and id_vendeur = "+appSession.getInstance().vendeur.ID_VENDEUR+
					" and fac.id_societe = "+appSession.getInstance().societe+" and (fac.code_mov<>"+scjChaine.FormatDb("S")+" or fac.CODE_MOV is null)";
		Log.i("FAC_ENTETE", "ENcours:"+sql);
		InitialiserGrille(sql);
	}
	
	
	private void TraduireColonne()
	{
		// Each caption is the message keyed by msg plus the field, e.g. FAC_MONTANT looks up
		// msgFAC_MONTANT; an empty result keeps the raw field name as caption.
		for(int i=0;i<gridFacture.Columns.size();i++)
		{
			String msg = scjChaine.Format(_activity.getMsg("msg"+gridFacture.Columns(i).Field));
			if(msg.isEmpty())	msg = gridFacture.Columns(i).Field;
			gridFacture.Columns(i).Caption = msg;
		}
	}
	
	private void ChargerProprietesColonne()
	{
		// The three amount columns are typed float and right-aligned, the three date columns typed
		// date.
		gridFacture.Columns("FAC_DATE_EMISSION").DataType="date";
		gridFacture.Columns("FAC_DATE_ECHEANCE").DataType="date";
		gridFacture.Columns("FAC_MONTANT").DataType="float";
		gridFacture.Columns("FAC_MONTANT_TTC").DataType="float";
		gridFacture.Columns("FAC_AREGLER_TTC").DataType="float";
		gridFacture.Columns("FAC_DATE_DERNIERE_RELANCE").DataType="date";
		
		gridFacture.Columns("FAC_MONTANT").Align="R";
		gridFacture.Columns("FAC_MONTANT_TTC").Align="R";
		gridFacture.Columns("FAC_AREGLER_TTC").Align="R";
	}
	
	private void InitialiserGrille(String sql)
	{
		gridFacture.multiSelect = false;
		gridFacture.Header.Height = 35;
		
		// The columns edited by TraduireColonne and ChargerProprietesColonne are read after
		// InitDataGrid, and those edits come before loadHeader and loadDetail so header and rows
		// use them.
		gridFacture.InitDataGrid(sql, data.getRessourceDB());

		TraduireColonne();
		ChargerProprietesColonne();
		gridFacture.loadHeader();
		gridFacture.initDetail(35);
		gridFacture.loadDetail();
	}
}
