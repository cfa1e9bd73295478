/*
 * Reads the non-deleted rows of CLI_HORAIRE_TYPE, that is rows whose CODE_MOV is not S or is null,
 * and returns them as cursors from scjDB.execute. Labels come from PAR_DOMAINE_LIBELLE in the
 * session language.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.CLI_HORAIRE_TYPE;
import com.galmevik.softwearpad.appSession;

public class CLIHORAIRETYPE extends CLI_HORAIRE_TYPE {
	
	public static Cursor getType()
	{
		return getType(false);		
	}
	
	public static Cursor getType(boolean allowEmpty)
	{		
		int ID_LANGUE = appSession.getInstance().lang;  
		String Sql= "select  distinct id_domaine_type_horaire as _id, CODE_TYPE_HORAIRE , DOM_LIBELLE, TYP_DEFAUT, TYP_ORDRE from CLI_HORAIRE_TYPE as type "+
		"left join PAR_DOMAINE_LIBELLE as domaine on id_domaine_type_horaire= id_domaine and dom_table="+ scjChaine.FormatDb("CLI_HORAIRE_TYPE") +" and ID_LANGUE ="+scjInt.FormatDb(ID_LANGUE)+
		" where (type.CODE_MOV <> "+ scjChaine.FormatDb("S")+" or type.CODE_MOV is null)  ";
		// The blank row has _id -1 and TYP_DEFAUT 0, so the ordering below puts it after rows with
		// TYP_DEFAUT above 0 and ahead of rows with TYP_ORDRE above -1.
		if(allowEmpty){
			Sql+=" UNION " +
				"select -1 as _id, ' ' as CODE_TYPE_HORAIRE, ' ' as DOM_LIBELLE, 0 as TYP_DEFAUT, -1 as TYP_ORDRE";
		}
		Sql +=" order by TYP_DEFAUT DESC, TYP_ORDRE,DOM_LIBELLE ASC";
		return  scjDB.execute(Sql) ;
	}	
	
	public static Integer getTypeDefaut()
	{
		String Sql= "select  id_domaine_type_horaire as '_id' from CLI_HORAIRE_TYPE where (CODE_MOV <> "+ scjChaine.FormatDb("S")+" or CODE_MOV is null) " +
				" and TYP_DEFAUT=1";
		Cursor cur = scjDB.execute(Sql);		
		Integer type=null;
		// Returns null when no row has TYP_DEFAUT=1. If several rows do, only the first one
		// returned is used.
		if(cur.moveToFirst())
		type = cur.getInt(cur.getColumnIndex("_id"));		
		cur.close();
		return type;
	}

}
