/*
 * Extends the generated address row with creation, lookup and save logic. The no-argument
 * constructor draws a new ID_ADRESSE from the machine-keyed sequence and stamps the creation, move
 * and integration fields; the two-id constructor loads one stored row instead. The static helpers
 * query one client's addresses, leaving out rows whose CODE_MOV is 'S' but keeping rows where it
 * is null. Some return an open cursor, and the others read a single value and close their cursor.
 * Every stamp parses the session property "machine" as an integer site number.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjData.scjSequence;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.CLI_CLIENT_ADRESSE;
import com.galmevik.softwearpad.appSession;
import com.galmevik.workclass.PARAMETRE_GENERAL;

import java.util.Properties;

public class CLICLIENTADRESSE extends CLI_CLIENT_ADRESSE {
	/**
	 * Field initializers run before the constructor body, so the constructors can already read the
	 * "machine" entry from these session properties.
	 */
	Properties properties=appSession.getInstance().properties;
	//************************ Constructor *********************************         
         public CLICLIENTADRESSE(){
        	 int seq=0;
        	 PARAMETRE_GENERAL.SectionSequence section=appSession.getInstance().paramGeneral.sectionSequence;
        	 // The sequence is keyed by machine number, table and id column, in the mode set in
        	 // the general parameters; a missing or non-numeric "machine" value fails here with
        	 // NumberFormatException before any lookup.
        	 scjSequence p=new scjSequence(Integer.parseInt(properties.getProperty("machine")), "CLI_CLIENT_ADRESSE", "ID_ADRESSE", section.strMode);
        	 try {
				seq=p.getSequence();
			} catch (Exception e) {
				// The error is logged and rethrown, so no address is built without a valid ID_ADRESSE.
				Ecrire("Error sequence - client adresses");
				e.printStackTrace();
				throw new IllegalStateException(e);
			}
			ID_ADRESSE=seq;
	        // All three dates take the current time and both site fields take the machine number,
	        // so a fresh address starts with CODE_MOV and etatDroid at "C" and is not archived.
	        DATE_CREATION = scjDate.DateTimeToScj();
	        SITE_CREATION = Integer.parseInt(properties.getProperty("machine"));
	        DATE_MOV=scjDate.DateTimeToScj();
	        SITE_MOV=Integer.parseInt(properties.getProperty("machine"));
	        DATE_INTEGRATION = scjDate.DateTimeToScj();
        	CODE_MOV="C";
	        etatDroid="C";
	        ARCHIVE=false;	
         }              
       //************************ Init *********************************
    	 public CLICLIENTADRESSE(int ID_ADRESSE){
    	 }      
         public CLICLIENTADRESSE(int ID_CLIENT, int ID_ADRESS){
  				Cursor temp=null;
  				// Both ids must match, so an address id belonging to another client loads nothing;
  				// 'S' rows are skipped here too.
  				String sqlRequest="select * from CLI_CLIENT_ADRESSE as adresse where adresse.ID_ADRESSE="+ID_ADRESS+" and adresse.ID_CLIENT="+ID_CLIENT + " and (adresse.CODE_MOV <> "+scjChaine.FormatDb("S")+ " or adresse.CODE_MOV is null)";
  				temp=scjDB.execute(sqlRequest);
  			setData(temp);
  			temp.close();
    	 }   
	
    	 /**
    	  * Returns every column of the client's addresses joined to the client row, sorted by
    	  * CODE_ADRESSE; the cursor stays open and the caller must close it.
    	  */
    	 public static Cursor getListeAdresse(CLICLIENT client){
    		 	Cursor res=null;
		         String sqlRequest="select * from CLI_CLIENT_ADRESSE as adresse left join CLI_CLIENT as client on adresse.ID_CLIENT=client.ID_CLIENT where adresse.ID_CLIENT="+client.ID_CLIENT + " and (adresse.CODE_MOV <> "+scjChaine.FormatDb("S")+ " or adresse.CODE_MOV is null)  order by CODE_ADRESSE ASC";
		        res=scjDB.execute(sqlRequest);
		   
    		 return res;
    	 }
    	 
    	 public static Cursor getAdresseLiv(CLICLIENT client){
    		 Cursor res=null;
	        // Builds a label column named ADR_RSOCIALE from both company names, the first address
	        // line and the town, with ID_ADRESSE aliased to _id. Only rows with ADR_LIVRAISON=1
	        // are kept, the flagged default first, then by CODE_ADRESSE; the caller closes the
	        // cursor.
	        String sqlRequest="select ID_ADRESSE as _id, CODE_ADRESSE,ADR_RSOCIALE||' - '||ADR_RSOCIALE2||' '||ADR_ADR1||' '||ADR_VILLE as ADR_RSOCIALE from CLI_CLIENT_ADRESSE as adresse left join CLI_CLIENT as client on adresse.ID_CLIENT=client.ID_CLIENT where adresse.ID_CLIENT="+scjInt.FormatDb(client.ID_CLIENT) + " and (adresse.CODE_MOV <> "+scjChaine.FormatDb("S")+ " or adresse.CODE_MOV is null) and ADR_LIVRAISON=1 order by ADR_LIVRAISON_DEFAUT DESC, CODE_ADRESSE ASC";
	        res=scjDB.execute(sqlRequest);
	        return res;
    	 }
    	 
    	 public static int getAdresseLivDefaut(CLICLIENT client){
    		 int ID_ADRESSE=0;
    		 Cursor res=null;
		     // Same query as getAdresseLiv, keeping only the first row's _id. Example: "B02" with
		     // ADR_LIVRAISON_DEFAUT 1 and "A01" with 0 sort as B02, A01, so B02's id is returned;
		     // with no default flagged, A01 wins. No delivery address returns 0.
		     String sqlRequest="select ID_ADRESSE as _id, CODE_ADRESSE,ADR_RSOCIALE||' - '||ADR_RSOCIALE2||' '||ADR_ADR1||' '||ADR_VILLE as ADR_RSOCIALE from CLI_CLIENT_ADRESSE as adresse left join CLI_CLIENT as client on adresse.ID_CLIENT=client.ID_CLIENT where adresse.ID_CLIENT="+scjInt.FormatDb(client.ID_CLIENT) + " and (adresse.CODE_MOV <> "+scjChaine.FormatDb("S")+ " or adresse.CODE_MOV is null) and ADR_LIVRAISON=1 order by ADR_LIVRAISON_DEFAUT DESC, CODE_ADRESSE ASC";
		     res=scjDB.execute(sqlRequest);
		     if(res != null && res.getCount()>0){
			 res.moveToFirst();
			 ID_ADRESSE=res.getInt(res.getColumnIndex("_id"));
		     }
			if(res != null){
			res.close();
			}
  		 return ID_ADRESSE;
    	 }
    	 
    	 public static Cursor getAdresseFact(CLICLIENT client){
    		 Cursor res=null;
 	        // Billing counterpart of getAdresseLiv: filters on ADR_FACTURATION=1 and sorts
 	        // ADR_FACTURATION_DEFAUT first; the open cursor belongs to the caller.
 	        String sqlRequest="select ID_ADRESSE as _id, CODE_ADRESSE,ADR_RSOCIALE||' - '||ADR_RSOCIALE2||' '||ADR_ADR1||' '||ADR_VILLE as ADR_RSOCIALE from CLI_CLIENT_ADRESSE as adresse left join CLI_CLIENT as client on adresse.ID_CLIENT=client.ID_CLIENT where adresse.ID_CLIENT="+scjInt.FormatDb(client.ID_CLIENT) + " and (adresse.CODE_MOV <> "+scjChaine.FormatDb("S")+ " or adresse.CODE_MOV is null) and ADR_FACTURATION=1 order by ADR_FACTURATION_DEFAUT DESC, CODE_ADRESSE ASC";
 	        res=scjDB.execute(sqlRequest);
 	        return res;
     	 }
    	 
    	 public static int getAdresseFactDefaut(CLICLIENT client){
    		 int ID_ADRESSE=0;
    		 Cursor res=null;
		       // Takes the first billing address in that order, or 0 when the client has none.
		       String sqlRequest="select ID_ADRESSE as _id, CODE_ADRESSE,ADR_RSOCIALE||' - '||ADR_RSOCIALE2||' '||ADR_ADR1||' '||ADR_VILLE as ADR_RSOCIALE from CLI_CLIENT_ADRESSE as adresse left join CLI_CLIENT as client on adresse.ID_CLIENT=client.ID_CLIENT where adresse.ID_CLIENT="+scjInt.FormatDb(client.ID_CLIENT) + " and (adresse.CODE_MOV <> "+scjChaine.FormatDb("S")+ " or adresse.CODE_MOV is null) and ADR_FACTURATION=1 order by ADR_FACTURATION_DEFAUT DESC, CODE_ADRESSE ASC";
		       res=scjDB.execute(sqlRequest);
		       if(res != null && res.getCount()>0){
			 res.moveToFirst();
			 ID_ADRESSE=res.getInt(res.getColumnIndex("_id"));
		       }
		       if(res != null){
			 res.close();
		       }
  		 return ID_ADRESSE;
    	 }
    	 
    	 public static String getRSociale2AdrLivraison(int ID_ADRESSE){
    		 String adr="";
    		 Cursor res=null;
 	         // Looks up by address id alone, with no client or CODE_MOV filter; an unknown id
 	         // leaves the "" default.
 	         String sqlRequest="select ADR_RSOCIALE2 from CLI_CLIENT_ADRESSE where ID_ADRESSE="+ID_ADRESSE;
		     res=scjDB.execute(sqlRequest);
		     if(res != null && res.getCount()>0){
				 res.moveToFirst();
				 adr=res.getString(res.getColumnIndex("ADR_RSOCIALE2"));
		     }
		     if(res != null){
		    	 res.close();
		     }
    		 return adr;
    	 }
    	 
    	 public static String getRSocialeAdrLivraison(int ID_ADRESSE){
    		 String adr="";
    		 Cursor res=null;
 	         // Returns, for one id, the same composite label that the list queries build, or ""
 	         // when no row matches; CODE_ADRESSE is selected but never read.
 	         String sqlRequest="select CODE_ADRESSE,ADR_RSOCIALE||' - '||ADR_RSOCIALE2||' '||ADR_ADR1||' '||ADR_VILLE as ADR_RSOCIALE from CLI_CLIENT_ADRESSE where ID_ADRESSE="+ID_ADRESSE;
		     res=scjDB.execute(sqlRequest);
		     if(res != null && res.getCount()>0){
				 res.moveToFirst();
				 adr=res.getString(res.getColumnIndex("ADR_RSOCIALE"));
		     }
		     if(res != null){
		    	 res.close();
		     }
    		 return adr;
    	 }
    	 
	 //******************** Divers *****************************************
  	 	public void submitChange(){
  	 		try{
  				// Each save restamps the move site and the move and integration dates, and leaves
  				// the creation fields as they were. A failure, including a save that returns
  				// false, is logged and rethrown unchecked.
  				SITE_MOV=Integer.parseInt(properties.getProperty("machine"));
  			        DATE_MOV=scjDate.DateTimeToScj();;
  			        DATE_INTEGRATION=scjDate.DateTimeToScj();
  	 			if (!saveBdd(this))
  	 				throw new Exception("Error save - client adresses");
  	 		} catch (Exception e) {
				Ecrire("Error save - client adresses");
				e.printStackTrace();
				throw new RuntimeException(e);
			}
  	 	}
	 /**
	  * Returns the parent's clone cast to this type, or null after printing the trace if the
	  * parent refuses.
	  */
	 public CLICLIENTADRESSE clone()
	 {
		CLICLIENTADRESSE cliAdr=null;
	  try{
		  cliAdr=(CLICLIENTADRESSE)super.clone();
	  }
	  catch(CloneNotSupportedException cnse)
	  {
		  cnse.printStackTrace(System.err);
	  }
		return cliAdr;
	 }
}
