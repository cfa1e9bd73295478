/*
 * Extends the generated client-schedule row with a query for a client's schedule rows and a save
 * that restamps the move fields. getHoraire hands back an open cursor, and submitChange rethrows
 * any failure unchecked.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.CLI_CLIENT;
import com.galmevik.scjentity.CLI_CLIENT_HORAIRE;
import com.galmevik.softwearpad.appSession;

import java.util.Properties;

public class CLICLIENTHORAIRE extends CLI_CLIENT_HORAIRE {

	private Properties properties=appSession.getInstance().properties;
	
	//*********************Request *****************************
			public static Cursor getHoraire(CLI_CLIENT client){
			 	Cursor temp=null;
				String sqlRequest=null;

			        // Besides leaving out 'S' rows, this keeps only rows whose
			        // ID_DOMAINE_TYPE_HORAIRE equals the fixed value 2276999, so rows of any other
			        // type are never returned. The caller must close the cursor.
			        sqlRequest="select  * from CLI_CLIENT_HORAIRE as horaire where horaire.ID_CLIENT="+scjInt.FormatDb(client.ID_CLIENT)+" and (horaire.CODE_MOV <> "+scjChaine.FormatDb("S")+ " or horaire.CODE_MOV is null)"+
			    		   				" and horaire.ID_DOMAINE_TYPE_HORAIRE = 2276999";

				 temp=scjDB.execute(sqlRequest);

				return temp;
			}
			
	//*********************Divers********************************
		 public CLICLIENTHORAIRE clone()
		 {
			CLICLIENTHORAIRE hraire = null;
		  try{
			  // Yields null after printing the trace if the parent refuses to clone.
			  hraire=(CLICLIENTHORAIRE)super.clone();
		  }
		  catch(CloneNotSupportedException cnse)
		  {
			  cnse.printStackTrace(System.err);
		  }
			return hraire;
		 }

 		/**
 		 * Restamps the move site and dates before saving. A failure, including a save that returns
 		 * false, is printed and rethrown unchecked.
 		 */
 		public void submitChange(){
 	 		try{
 				SITE_MOV=Integer.parseInt(properties.getProperty("machine"));
 			    DATE_MOV=scjDate.DateTimeToScj();
 			    DATE_INTEGRATION=scjDate.DateTimeToScj();
 	 			if (!saveBdd(this))
 	 				throw new Exception("Error save - client horaire");
 	 		} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
 	 	}
}
