/*
 * Extends the generated client-contact row with constructors, list queries and a save. The
 * no-argument constructor takes its id from the machine-keyed sequence through getSequence, while
 * the int constructor takes the id it is given. Both then set the same creation defaults, marking
 * the contact as new and not principal. One list query returns full joined rows and the other
 * returns an _id plus a display label. submitChange restamps the move fields and prints any
 * failure without rethrowing.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjData.scjSequence;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.CLI_CLIENT;
import com.galmevik.scjentity.CLI_CLIENT_INTERLOCUTEUR;
import com.galmevik.softwearpad.appSession;
import com.galmevik.workclass.PARAMETRE_GENERAL;

import java.util.Properties;

public class CLICLIENTINTERLOCUTEUR extends CLI_CLIENT_INTERLOCUTEUR {
	/**
	 * Package-private and set before the constructor bodies run, which read its "machine" entry as
	 * the site number.
	 */
	Properties properties=appSession.getInstance().properties;
	//************************ Constructor *********************************         
         public CLICLIENTINTERLOCUTEUR(){
			// New contacts draw their id from the machine-keyed sequence; construction fails if that fails.
			this.ID_INTERLOCUTEUR=getSequence();
	        this.DATE_CREATION = scjDate.DateTimeToScj();
	        this.SITE_CREATION = Integer.parseInt(properties.getProperty("machine"));
	        this.DATE_INTEGRATION = scjDate.DateTimeToScj();
	        this.DATE_MOV=scjDate.DateTimeToScj();
	        this.SITE_MOV=Integer.parseInt(properties.getProperty("machine"));
        	this.CODE_MOV="C";
	        this.etatDroid="C";
	        this.ARCHIVE=false;
	        this.INT_PRINCIPAL = false;
         }              
       //************************ Init *********************************
         public CLICLIENTINTERLOCUTEUR(int ID_INTERLOCUTEUR){
        	 // The id is taken as given, with no sequence lookup; every other field is set as in
        	 // the no-argument constructor.
        	 this.ID_INTERLOCUTEUR=ID_INTERLOCUTEUR;
 	        this.DATE_CREATION = scjDate.DateTimeToScj();
 	        this.SITE_CREATION = Integer.parseInt(properties.getProperty("machine"));
 	        this.DATE_INTEGRATION = scjDate.DateTimeToScj();
 	        this.DATE_MOV=scjDate.DateTimeToScj();
 	        this.SITE_MOV=Integer.parseInt(properties.getProperty("machine"));
         	this.CODE_MOV="C";
 	        this.etatDroid="C";
 	        this.ARCHIVE=false;
 	        this.INT_PRINCIPAL = false;
         }      
	
         public static Cursor getListInterlocuteur(CLI_CLIENT client){
        	 Cursor res=null;
	         // Returns every column of the client's contacts joined with the client row, ordered
	         // by CODE_INTERLOCUTEUR and skipping 'S' rows; the caller closes the cursor.
	         String sqlRequest="select * from CLI_CLIENT_INTERLOCUTEUR as contact left join CLI_CLIENT as client on contact.ID_CLIENT=client.ID_CLIENT where contact.ID_CLIENT="+scjInt.FormatDb(client.ID_CLIENT) + " and (contact.CODE_MOV <> "+scjChaine.FormatDb("S")+ " or contact.CODE_MOV is null)  order by CODE_INTERLOCUTEUR ASC";
	        res=scjDB.execute(sqlRequest);
	   
        	 return res;
         }
        	
         public static Cursor getListInterlocuteur(int ID_CLIENT){
        	 Cursor res=null;
	         // Example label: CODE_INTERLOCUTEUR "C1", INT_PRENOM "A" and INT_NOM "B" give RAISON
	         // "C1-A B", with the id aliased to _id. Filter, order and cursor ownership match the
	         // other overload.
	         String sqlRequest="select ID_INTERLOCUTEUR as _id, CODE_INTERLOCUTEUR||'-'||INT_PRENOM||' '||INT_NOM as RAISON from CLI_CLIENT_INTERLOCUTEUR as contact left join CLI_CLIENT as client on contact.ID_CLIENT=client.ID_CLIENT where contact.ID_CLIENT="+scjInt.FormatDb(ID_CLIENT) + " and (contact.CODE_MOV <> "+scjChaine.FormatDb("S")+ " or contact.CODE_MOV is null)  order by CODE_INTERLOCUTEUR ASC";
	        res=scjDB.execute(sqlRequest);
	   
        	 return res;
         }
    	 //******************** Divers *****************************************
         private int getSequence(){
        	 int idSequence=0;
        	 PARAMETRE_GENERAL.SectionSequence section=appSession.getInstance().paramGeneral.sectionSequence;
        	 // Keyed by machine number, table and id column, with the mode taken from the general
        	 // parameters.
        	 scjSequence p=new scjSequence(Integer.valueOf(properties.getProperty("machine")), "CLI_CLIENT_INTERLOCUTEUR", "ID_INTERLOCUTEUR", section.strMode);
        	 try{
				// Sequence errors are rethrown, so no record is created with id 0.
				idSequence=p.getSequence();
			} catch (Exception e) {
				throw new IllegalStateException("Sequence lookup failed for ID_INTERLOCUTEUR", e);
			}
        	 return idSequence;
         }
	 public CLICLIENTINTERLOCUTEUR clone()
	 {
		CLICLIENTINTERLOCUTEUR interlocuteur=null;
	  try{
		  interlocuteur=(CLICLIENTINTERLOCUTEUR)super.clone();
	  }
	  catch(CloneNotSupportedException cnse)
	  {
		  cnse.printStackTrace(System.err);
	  }
		return interlocuteur;
	 }
	public void submitChange()
	{
		try
		{
			this.SITE_MOV=Integer.parseInt(properties.getProperty("machine"));
		        this.DATE_MOV=scjDate.DateTimeToScj();;
		        this.DATE_INTEGRATION=scjDate.DateTimeToScj();
			// Exceptions are printed only, and the boolean result of saveBdd is not checked.
			this.saveBdd(this);
		} catch (Exception e) {
				e.printStackTrace();
		}
	}
}
