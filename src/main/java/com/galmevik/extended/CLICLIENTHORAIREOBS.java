/*
 * Extends the generated client-schedule-observation row with a query for one client's observations
 * and a save that restamps the move fields. Unlike the schedule query, no type filter applies
 * here.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.CLI_CLIENT;
import com.galmevik.scjentity.CLI_CLIENT_HORAIRE_OBS;
import com.galmevik.softwearpad.appSession;

import java.util.Properties;

public class CLICLIENTHORAIREOBS extends CLI_CLIENT_HORAIRE_OBS {

	private Properties properties=appSession.getInstance().properties;
	
	//*********************Request *****************************
			public static Cursor getHoraireObs(CLI_CLIENT client){
			 	Cursor temp=null;
				String sqlRequest=null;

			        // Returns all of the client's rows except those with CODE_MOV 'S'; the cursor
			        // stays open for the caller to close.
			        sqlRequest="select  * from CLI_CLIENT_HORAIRE_OBS as obs where obs.ID_CLIENT="+scjInt.FormatDb(client.ID_CLIENT)+" and (obs.CODE_MOV <> "+scjChaine.FormatDb("S")+ " or obs.CODE_MOV is null)";

				 temp=scjDB.execute(sqlRequest);

				return temp;
			}
			
	//*********************Divers********************************
		 public CLICLIENTHORAIREOBS clone()
		 {
			CLICLIENTHORAIREOBS hraireobs = null;
		  try{
			  hraireobs=(CLICLIENTHORAIREOBS)super.clone();
		  }
		  catch(CloneNotSupportedException cnse)
		  {
			  cnse.printStackTrace(System.err);
		  }
			return hraireobs;
		 }

 		public void submitChange(){
 	 		try{
 				SITE_MOV=Integer.parseInt(properties.getProperty("machine"));
 			    DATE_MOV=scjDate.DateTimeToScj();
 			    DATE_INTEGRATION=scjDate.DateTimeToScj();
 	 			// Failures are printed but not rethrown, and the boolean result of saveBdd is not
 	 			// checked.
 	 			saveBdd(this);
 	 		} catch (Exception e) {
				e.printStackTrace();
			}
 	 	}
}
