package com.galmevik.extended;

import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjentity.CLI_CLIENT_COMMENTAIRE;
import com.galmevik.softwearpad.appSession;

import java.util.Properties;

public class CLICLIENTCOMMENTAIRE extends CLI_CLIENT_COMMENTAIRE {
	private Properties properties=appSession.getInstance().properties;
	public CLICLIENTCOMMENTAIRE clone()
	 {
		CLICLIENTCOMMENTAIRE comment = null;
	  try{
		  comment=(CLICLIENTCOMMENTAIRE)super.clone();
	  }
	  catch(CloneNotSupportedException cnse)
	  {
		  cnse.printStackTrace(System.err);
	  }
		return comment;
	 }
	/**
	 * Each save restamps the move site and dates and leaves the creation fields untouched.
	 * A failure, including a save that returns false, is printed and rethrown unchecked.
	 */
	public void submitChange()
	{
		try
		{
			SITE_MOV=Integer.parseInt(properties.getProperty("machine"));
		    DATE_MOV=scjDate.DateTimeToScj();;
		    DATE_INTEGRATION=scjDate.DateTimeToScj();
			if (!saveBdd(this))
				throw new Exception("Error save - client commentaire");
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
}
