/*
 * Supplies the contact-type list for selection widgets: types not marked deleted, with their label
 * in the session language, sorted default first, then by order and label. getContact(true) adds a
 * blank row with id -1.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.SVC_TYPE_CONTACT;
import com.galmevik.softwearpad.appSession;

public class SVCTYPECONTACT extends SVC_TYPE_CONTACT{

    public static Cursor getContact() {
    	return getContact(false);
    }
    
    public static Cursor getContact(boolean ajouterVide) {
    	int lang = appSession.getInstance().lang;
    	String strDom = " as domaine on id_domaine_type_contact= id_domaine and dom_table="+scjChaine.FormatDb("SVC_TYPE_CONTACT")+
                " and ID_LANGUE ="+scjInt.FormatDb(lang),
               strRequete = "select  distinct "
    			+"id_domaine_type_contact as _id, CODE_TYPE , DOM_LIBELLE, "
    			+"TPC_DEFAUT, "
    			+"TPC_ORDRE"
    			+" from SVC_TYPE_CONTACT as contact"
    			+" left join PAR_DOMAINE_LIBELLE"+strDom
    			+" where (contact.CODE_MOV <> "+scjChaine.FormatDb("S")+" or contact.CODE_MOV is null)";
                
    	// The blank row carries TPC_DEFAUT 0 and TPC_ORDRE -1, which decide where the ORDER BY
    	// places it among real types.
    	if(ajouterVide){
    		strRequete = strRequete+" UNION select -1 as _id, ' ' as CODE_TYPE, ' ' as DOM_LIBELLE, 0 as TPC_DEFAUT, -1 as TPC_ORDRE";
    	}
		strRequete = strRequete +" order by TPC_DEFAUT DESC, "+
        		"TPC_ORDRE, DOM_LIBELLE ASC";
		
		
        return com.galmevik.scjData.scjDB.execute(strRequete);
    }
}
