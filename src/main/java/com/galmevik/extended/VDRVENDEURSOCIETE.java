/*
 * Reads a vendor's per-company settings from VDR_VENDEUR_SOCIETE. Each method builds one query
 * from the ids, reads only the first row, closes the cursor and returns a default ("" , 0 or
 * false) when nothing matches. The mail and mandataire lookups do not filter on CODE_MOV, while
 * the company count does.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.VDR_VENDEUR_SOCIETE;

public class VDRVENDEURSOCIETE extends VDR_VENDEUR_SOCIETE {

	public static String getMAILCC(int id_societe,int id_vendeur)
	{
		String mail_cc="";
		// If several rows match the pair of ids, only the first one the query returns is used.
		Cursor records=scjDB.execute("select VDR_MAIL_CC from VDR_VENDEUR_SOCIETE where id_societe="+scjInt.FormatDb(id_societe)+" and ID_VENDEUR="+scjInt.FormatDb(id_vendeur));
		if (records.getCount()>0)
		{
			records.moveToFirst();
			mail_cc=records.getString(records.getColumnIndex("VDR_MAIL_CC"));
		}
		records.close();
	return mail_cc;
	}
		
public static String getMAILCCC(int id_societe,int id_vendeur)
	{
		String mail_ccc="";
		// Same lookup as getMAILCC, but reads the VDR_MAIL_CCC column.
		Cursor records=scjDB.execute("select VDR_MAIL_CCC from VDR_VENDEUR_SOCIETE where id_societe="+scjInt.FormatDb(id_societe)+" and ID_VENDEUR="+scjInt.FormatDb(id_vendeur));
		if (records.getCount()>0)
		{
			records.moveToFirst();
			mail_ccc=records.getString(records.getColumnIndex("VDR_MAIL_CCC"));
		}
		records.close();
	return mail_ccc;
	}

public static int getNbSociete(int id_vendeur)
	{
		int nombre=0;
		// Rows whose CODE_MOV is "S" are not counted, but rows with a NULL CODE_MOV are. count(*)
		// always yields one row, so NB is 0 when the vendor has no companies.
		String requet="select count(*) as NB from VDR_VENDEUR_SOCIETE where ID_VENDEUR = "+scjInt.FormatDb(id_vendeur)+" and (CODE_MOV <> "+scjChaine.FormatDb("S")+" or CODE_MOV is null)";
		Log.i("NB SOCIETE", "SQL:"+requet);
		Cursor records=scjDB.execute(requet);
		if (records!=null && records.getCount()>0)
		{
			records.moveToFirst();
			 nombre = records.getInt(records.getColumnIndex("NB"));
		}
		records.close();
	return nombre;
	}

public static Boolean getTypeMandataire(int id_societe,int id_vendeur)
{
	Boolean type_mandataire=false;
	Cursor records=scjDB.execute("select VDR_MANDATAIRE from VDR_VENDEUR_SOCIETE where id_societe="+scjInt.FormatDb(id_societe)+" and ID_VENDEUR="+scjInt.FormatDb(id_vendeur));
	if (records.getCount()>0)
	{
		records.moveToFirst();
		int value = records.getInt(records.getColumnIndex("VDR_MANDATAIRE"));
		// Any positive stored value means true; zero or a negative value gives false. Example: 2
		// gives true, and 0 gives false.
		if(value>0)
		{
			type_mandataire=true;
		}
		else
		{
			type_mandataire=false;
		}
		
	}
	records.close();
	return type_mandataire;
}

}
