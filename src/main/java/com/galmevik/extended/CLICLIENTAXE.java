/*
 * Extends the generated client-axis row, which holds up to five ID_DOMAINE_AXE references for one
 * client. The int constructor loads the client's row when one exists, and otherwise prepares a new
 * one with empty axes and creation stamps. getAxe1 reads only the first axis, and submitChange
 * restamps the move fields and saves.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.CLI_CLIENT_AXE;
import com.galmevik.softwearpad.appSession;

import java.util.Properties;

public class CLICLIENTAXE extends CLI_CLIENT_AXE {
	private Properties properties=appSession.getInstance().properties;
	public CLICLIENTAXE(){
		
	}
	public CLICLIENTAXE(int ID_CLIENT){

 		String sqlRequest="select cli_axe.* from CLI_CLIENT_AXE as cli_axe left join CLI_CLIENT as client on cli_axe.ID_CLIENT=client.ID_CLIENT where cli_axe.ID_CLIENT="+scjInt.FormatDb(ID_CLIENT) + " and (cli_axe.CODE_MOV <> "+scjChaine.FormatDb("S")+ " or cli_axe.CODE_MOV is null) ";
 		Cursor temp=scjDB.execute(sqlRequest);
 		// When no row matches, the object is set up as new: the client id is kept, all five axes
 		// are null, and the creation and move fields carry the current time and machine number
 		// with CODE_MOV "C".
 		if(temp!=null && temp.getCount()>0){
 			setData(temp);
 		}
 		else {
 			this.ID_CLIENT=ID_CLIENT;
			this.ID_DOMAINE_AXE1=null;
			this.ID_DOMAINE_AXE2=null;
			this.ID_DOMAINE_AXE3=null;
			this.ID_DOMAINE_AXE4=null;
			this.ID_DOMAINE_AXE5=null;
	        this.DATE_CREATION = scjDate.DateTimeToScj();
	        this.SITE_CREATION = Integer.parseInt(properties.getProperty("machine"));
	        this.DATE_MOV=scjDate.DateTimeToScj();;
	        this.SITE_MOV=Integer.parseInt(properties.getProperty("machine"));
	        this.CODE_MOV="C";
	        this.DATE_INTEGRATION=scjDate.DateTimeToScj();
	        this.ARCHIVE=false;
 		}
 		if(temp!=null){
 			temp.close();
 		}
	}
	
	public static int getAxe1(int ID_CLIENT){
		Cursor res=null;
		int ID_AXE=0;
		// Returns 0 when the client has no row other than 'S' ones.
		String sqlRequest="select ID_DOMAINE_AXE1 from CLI_CLIENT_AXE where ID_CLIENT="+ID_CLIENT+" and (CODE_MOV<>'S' or CODE_MOV is null)";
		res=scjDB.execute(sqlRequest);
		if(res != null && res.getCount()>0){
			res.moveToFirst();
			ID_AXE=res.getInt(res.getColumnIndex("ID_DOMAINE_AXE1"));
		}
		if(res != null){
			res.close();
		}
		return ID_AXE;
	}
	
 	public void submitChange()
	{
 		try
		{
			SITE_MOV=Integer.parseInt(properties.getProperty("machine"));
		        DATE_MOV=scjDate.DateTimeToScj();;
		        DATE_INTEGRATION=scjDate.DateTimeToScj();
			// Exceptions are printed and not rethrown, and the boolean result of saveBdd is not
			// checked.
			saveBdd(this);
		} catch (Exception e) {
				e.printStackTrace();
		}
	 }

	public CLICLIENTAXE clone()
	 {
		 CLICLIENTAXE cliaxe=null;
		  try{
			  cliaxe=(CLICLIENTAXE)super.clone();
		  }
		  catch(CloneNotSupportedException cnse)
		  {
			  cnse.printStackTrace(System.err);
		  }
		return cliaxe;
	 }
}
