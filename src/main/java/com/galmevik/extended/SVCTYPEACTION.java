/*
 * Reads action types for lists and answers questions about their order and appointment flags.
 * getAction and getActionManuelle return cursors of types not marked deleted, with their label in
 * the session language and optionally a blank row. isActionManuelle reports whether a type carries
 * neither flag. getTypeAction finds the first type carrying the order or the appointment flag.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.SVC_TYPE_ACTION;
import com.galmevik.softwearpad.appSession;

public class SVCTYPEACTION extends SVC_TYPE_ACTION{

    public static Cursor getAction() {
    	return getAction(false);
    }

    
    /**
     * The left join keeps types that have no label in the language, giving them a null
     * DOM_LIBELLE. "_id" is the column name Android cursor adapters require.
     */
    public static Cursor getAction(boolean ajouterVide) {
    	int lang = appSession.getInstance().lang;
    	String strDom = " as domaine on id_domaine_type_action= id_domaine and dom_table="+scjChaine.FormatDb("SVC_TYPE_ACTION")+
                " and ID_LANGUE ="+scjInt.FormatDb(lang),
               strRequete = "select  distinct "
    			+"id_domaine_type_action as _id, CODE_TYPE , DOM_LIBELLE, "
    			+"TPA_DEFAUT, "
    			+"TPA_ORDRE"
    			+" from SVC_TYPE_ACTION as action"
    			+" left join PAR_DOMAINE_LIBELLE"+strDom
    			+" where (action.CODE_MOV <> "+scjChaine.FormatDb("S")+" or action.CODE_MOV is null)";
                
    	// The blank row has id -1, TPA_DEFAUT 0 and TPA_ORDRE -1. It therefore sorts after types
    	// with a higher TPA_DEFAUT, and before those with the same TPA_DEFAUT and a TPA_ORDRE
    	// above -1.
    	if(ajouterVide){
    		strRequete = strRequete+" UNION select -1 as _id, ' ' as CODE_TYPE, ' ' as DOM_LIBELLE, 0 as TPA_DEFAUT, -1 as TPA_ORDRE";
    	}
		// In SQLite an ORDER BY after a UNION sorts the whole combined result, blank row included.
		strRequete = strRequete +" order by TPA_DEFAUT DESC, "+
        		"TPA_ORDRE, DOM_LIBELLE ASC";
		
		
        return com.galmevik.scjData.scjDB.execute(strRequete);
    }
    
    /**
     * Same list as getAction, limited to types whose order and appointment flags are both 0, for
     * which isActionManuelle returns true.
     */
    public static Cursor getActionManuelle(boolean ajouterVide) {
    	int lang = appSession.getInstance().lang;
    	String strDom = " as domaine on id_domaine_type_action= id_domaine and dom_table="+scjChaine.FormatDb("SVC_TYPE_ACTION")+
                " and ID_LANGUE ="+scjInt.FormatDb(lang),
               strRequete = "select  distinct "
    			+"id_domaine_type_action as _id, CODE_TYPE , DOM_LIBELLE, "
    			+"TPA_DEFAUT, "
    			+"TPA_ORDRE"
    			+" from SVC_TYPE_ACTION as action"
    			+" left join PAR_DOMAINE_LIBELLE"+strDom
    			+" where (action.CODE_MOV <> "+scjChaine.FormatDb("S")+" or action.CODE_MOV is null) "
    			+ "and tpa_commande=0 "
    			+ "and tpa_rdv=0";
                
    	if(ajouterVide){
    		strRequete = strRequete+" UNION select -1 as _id, ' ' as CODE_TYPE, ' ' as DOM_LIBELLE, 0 as TPA_DEFAUT, -1 as TPA_ORDRE";
    	}
		strRequete = strRequete +" order by TPA_DEFAUT DESC, "+
        		"TPA_ORDRE, DOM_LIBELLE ASC";
		
		
        return com.galmevik.scjData.scjDB.execute(strRequete);
    }
    
    
    public static Boolean isActionManuelle(Integer idTypeAction){
    	String strRequete = "select  "
    			+"TPA_COMMANDE, "
    			+"TPA_RDV"
    			+" from SVC_TYPE_ACTION as action"
    			+" where (action.CODE_MOV <> "+scjChaine.FormatDb("S")+" or action.CODE_MOV is null) "
    			+ "and id_domaine_type_action="+idTypeAction;
    	
    	Cursor cType = com.galmevik.scjData.scjDB.execute(strRequete);
    	// For example, TPA_COMMANDE 1 returns false at once, and TPA_COMMANDE 0 with TPA_RDV 1
    	// also returns false. Both at 0 returns true, and so does an id with no live row.
    	if(cType.getCount()>0){
    		cType.moveToFirst();
    		if(cType.getInt(cType.getColumnIndex("TPA_COMMANDE"))>0){
    			cType.close();
    			return false;
    		}
    		if(cType.getInt(cType.getColumnIndex("TPA_RDV"))>0){
    			cType.close();
    			return false;
    		}
    		
    	}
    	
    	cType.close();
    	return true;
    }
    
    public static Integer getTypeAction(Integer id){
    	int langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
    	Integer idInt = 0;
    	String strDom = " as domaine on id_domaine_type_action= id_domaine and dom_table="+scjChaine.FormatDb("SVC_TYPE_ACTION")+
                " and ID_LANGUE ="+scjInt.FormatDb(langue),
               strRequete = "select  distinct "
    			+"id_domaine_type_action as _id"
    			+" from SVC_TYPE_ACTION as action"
    			+" left join PAR_DOMAINE_LIBELLE"+strDom
    			+" where (action.CODE_MOV <> "+scjChaine.FormatDb("S")+" or action.CODE_MOV is null) ";
        // An id of 1 adds the order-flag filter and 2 adds the appointment-flag filter. Any other
        // id adds none, so the first live type of any kind is returned.
        if(id==1){//Commande
        	strRequete = strRequete+" and TPA_COMMANDE = 1";
        }
        if(id==2){//RDV
        	strRequete = strRequete+"and TPA_RDV = 1";
        }
				
        Cursor cTypeAction = com.galmevik.scjData.scjDB.execute(strRequete);
        
        // With no ORDER BY, which row comes first when several match is left to the database. 0 is
        // returned when none matches.
        if(cTypeAction.getCount()>0){
        	cTypeAction.moveToFirst();
        	idInt = cTypeAction.getInt(cTypeAction.getColumnIndex("_id"));
        }
        
        cTypeAction.close();
        return idInt;
    }

}
