package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.ART_ARTICLE_LIBELLE;
import com.galmevik.softwearpad.appSession;

//Table :ART_ARTICLE_LIBELLE
public class ARTARTICLELIBELLE extends ART_ARTICLE_LIBELLE {

	// ================================================================
	// Static Methods
	// ================================================================
	
	public static String getArgument(int ID_ARTICLE)
	{	
		// Labels are read in the data language of the seller held in the session, not the language
		// of the interface.
		int ID_LANGUE = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		String argument ="";
		String sql="";
		Cursor cur = null;
		
		// Rows with CODE_MOV 'S' are skipped and a null CODE_MOV counts as live. Returns "" when
		// nothing matches or the argument is null, and only the first row is read.
		sql="select ART_ARGUMENT from ART_ARTICLE_LIBELLE where ID_ARTICLE="+scjInt.FormatDb(ID_ARTICLE)+" and ID_LANGUE="+ID_LANGUE+" and (CODE_MOV <> "+scjChaine.FormatDb("S")+" or CODE_MOV is null)";
		cur = scjDB.execute(sql);
		if(cur!=null && cur.getCount()>0)
		{
			cur.moveToFirst();
			if (!cur.isNull(cur.getColumnIndex("ART_ARGUMENT")))
				argument = cur.getString(cur.getColumnIndex("ART_ARGUMENT"));	
		}
		if (cur != null)
			cur.close();
		return argument;
	}	
	
}
