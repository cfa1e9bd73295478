/*
 * Extends the generated client-centrale row with a constructor that stamps the creation and move
 * fields and a save that restamps the move fields first. Both parse the "machine" session property
 * as the site number.
 */
package com.galmevik.extended;

import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjentity.CLI_CLIENT_CENTRALE;
import com.galmevik.softwearpad.appSession;

import java.util.Properties;

public class CLICLIENTCENTRALE extends CLI_CLIENT_CENTRALE {
	private Properties properties=appSession.getInstance().properties;

	/**
	 * A new object starts with CODE_MOV "C" and is not archived.
	 */
	public CLICLIENTCENTRALE(){
		this.DATE_CREATION = scjDate.DateTimeToScj();
        this.SITE_CREATION = Integer.parseInt(properties.getProperty("machine"));
        this.DATE_MOV=scjDate.DateTimeToScj();
        this.SITE_MOV=Integer.parseInt(properties.getProperty("machine"));
        this.CODE_MOV="C";
        this.DATE_INTEGRATION=scjDate.DateTimeToScj();
        this.ARCHIVE=false;
	}
	
	public CLICLIENTCENTRALE clone()
	 {
		CLICLIENTCENTRALE clicentrale=null;
		  try{
			  clicentrale=(CLICLIENTCENTRALE)super.clone();
		  }
		  catch(CloneNotSupportedException cnse)
		  {
			  cnse.printStackTrace(System.err);
		  }
		return clicentrale;
	 }
	public void submitChange()
	{
		try
		{
			SITE_MOV=Integer.parseInt(properties.getProperty("machine"));
		        DATE_MOV=scjDate.DateTimeToScj();
		        DATE_INTEGRATION=scjDate.DateTimeToScj();
			// Exceptions, including a bad "machine" value, are printed and not rethrown; saveBdd's
			// result is not checked.
			saveBdd(this);
		} catch (Exception e) {
				e.printStackTrace();
		}
	}
}
