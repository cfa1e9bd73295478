/*
 * Allocates record identifiers for a table by combining a per-machine counter with a machine code,
 * in one of two layouts chosen by the mode string. getSequence reads the counter stored in
 * PAR_SEQUENCE, raises it past the highest value already in the target column, builds the
 * identifier, then writes the counter back. The lookup also sets _Machine and the static
 * longueurSequence. The QO max query, the QO layout and the save step all read those values, so
 * GetNewCompteur must run before SaveCompteur and before a QO GetSequence.
 */
package com.galmevik.scjData;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;

/** 
 * Cette classe permet de faire l'interaction avec la machine de controle pour generer les compteurs et les sequence
 */
public class scjSequence extends scjDB {
	
	/**
	 * Digit width that the QO layout pads the counter to; because it is static, every instance
	 * shares it, and each PAR_SEQUENCE lookup resets it to 6 or to that row's SEQ_LONGUEUR_CPT.
	 */
	private static int longueurSequence = 6;
	/**
	 * ID_MACHINE found for _CodeMachine; it stays 0 until the PAR_SEQUENCE lookup runs, and
	 * _setCompteur filters on it.
	 */
	private int _Machine;
	private int _CodeMachine ;
	private String _Table ;
	/**
	 * "SW" selects the layout code + counter * 1000; any other value selects the QO layout.
	 */
	private String _Mode;
	private String _ColonneID;
		
	public scjSequence(int CodeMachine, String Table, String ColonneID, String Mode)
	{
		_Machine = 0;
		_CodeMachine = 0;
		_Table = "";
		
		_CodeMachine = CodeMachine;
		_Table = Table;
		_ColonneID = ColonneID;
		_Mode = Mode;
	}
	
	/**
	 * Cette methode permet de donner la sequence avec l'ancienne methode QO
	 * @param ID_Compteur l'ID associe a la ligne dans la table
	 *@param CodeMachine l'id de la machine 
	 */
	private static int _getSequenceQO(int ID_Compteur,int CodeMachine) {
		// Left-pads the counter with zeros to longueurSequence digits and prefixes the machine
		// code, e.g. counter 42 with code 123 and width 6 gives 123000042; a counter longer than
		// the width gets no padding, and a result beyond int range makes parseInt throw
		// NumberFormatException.
		int i = 0;
		String zeros = "";
		String value = String.valueOf(ID_Compteur);
		int d = value.length();

		for (i = 0; i < longueurSequence-d;i++) {
			zeros += "0";
		}
		
		return Integer.parseInt(String.valueOf(CodeMachine) + zeros + value);
	}
	
	private int _getLastCompteurUsed(String Table,String ColonneID) {
		
		int LastCompt = 0;
		// Only values whose last three characters match the machine code are counted; subtracting
		// the code and dividing by 1000 recovers the counter, e.g. 42123 with code 123 gives 42.
		String query = "select max( (" + ColonneID + " - " + _CodeMachine + ") / 1000 ) as LastCompt" +  
		" from " + Table + 
	   	" where substr(" + ColonneID + " , -3) = "+ scjChaine.FormatDb(_CodeMachine, false);
		
		Log.i("sequence",":"+query);	
	    
		Cursor c = execute(query);
		if(c.getCount()>0)
		{
		c.moveToFirst() ;
		LastCompt = c.getInt(c.getColumnIndex("LastCompt"));
		}
		
		c.close();
		
		return LastCompt;
	}
	
	private int _getLastCompteurUsedQO(String Table,String ColonneID) {
		
        int LastCompt = 0;
        
		String strZ = "1";

		// 1 suivi de longueurSequence zeros
		for (int i = 0; i < longueurSequence; i++) {
			strZ += "0";
		}
	
		// With width 6 this is 1000000, so 123000042 minus 123 * 1000000 leaves counter 42 for
		// code 123; rows are matched on their first three characters.
		int puissanceDix = Integer.parseInt(strZ);

		String query = "select max( " + ColonneID + 
		" - (" + _CodeMachine + " * " + puissanceDix + " )) as LastCompt" +
		" from " + Table + 
		" where substr(" + ColonneID + " , 1, 3) = " + scjChaine.FormatDb(_CodeMachine, false);
		
		Log.i("sequence",":"+query);	
		
		Cursor c = execute(query);
		if(c.getCount()>0)
		{
			c.moveToFirst();
			LastCompt =c.getInt(c.getColumnIndex("LastCompt"));
			
		}
	    c.close();
	    Log.i("ID Compteur",":"+LastCompt);	
	    
	    return LastCompt;
	}
	
	private int _getNewCompteurFromParSequence(String Table) {
		
		int iNewCompteur = 1;
		String query = "select ID_MACHINE FROM VDR_MACHINE where CODE_MACHINE=" + _CodeMachine;
		Log.i("REQUETE", "MACHINE:" + query);
		Cursor cMachine = execute(query);
		cMachine.moveToFirst();
		_Machine = cMachine.getInt(cMachine.getColumnIndex("ID_MACHINE"));
		cMachine.close();
		
	    // PAR_SEQUENCE holds the last counter saved for this machine and table; the next counter
	    // is SEQ_COMPTEUR + 1, or 1 when no row exists.
	    query = "select SEQ_COMPTEUR,SEQ_LONGUEUR_CPT FROM PAR_SEQUENCE WHERE ID_MACHINE = '" + _Machine + "' and SEQ_TABLE = ?";
		Log.i("REQUETE", "NEW COMPTEUR:" + query);
		// Reset before the read, so a missing row or a non-positive SEQ_LONGUEUR_CPT leaves the
		// default width of 6.
		longueurSequence = 6;

		Cursor c = _execute(query, new String[] { Table });

		if(c.getCount()>0)
		{
		c.moveToFirst() ;
		Log.i("New compteur avant ",":"+iNewCompteur);	
		iNewCompteur +=c.getInt(c.getColumnIndex("SEQ_COMPTEUR"));
		if(c.getInt(c.getColumnIndex("SEQ_LONGUEUR_CPT"))>0)
			longueurSequence = c.getInt(c.getColumnIndex("SEQ_LONGUEUR_CPT"));
		
		Log.i("New compteur apres ",":"+iNewCompteur);	
		}
		
		c.close();
		Log.i("New compteur",":"+iNewCompteur);	
		
		return iNewCompteur;
	}
	
	private int _getNewCompteur(String Table,String ColonneId) {
		int iNewCompteur = 1;
		int iLastCompteurUsed = 0;
		iNewCompteur = _getNewCompteurFromParSequence(Table);
		if(_Mode.equals("SW"))
		{
		iLastCompteurUsed = _getLastCompteurUsed(Table,ColonneId);
		}
		else
		{
		iLastCompteurUsed = _getLastCompteurUsedQO(Table,ColonneId);	
		}
		// Takes the higher value so an identifier already present in the column is not handed out
		// again: stored 40 gives 41, but if 45 is already used the result is 46.
		if (iNewCompteur <= iLastCompteurUsed) {
			iLastCompteurUsed += 1;
			return iLastCompteurUsed;   
		}
		return iNewCompteur;
	}
	
	
	private void _setCompteur(String Table, int Compteur) {
		
	    String query = "select * from par_sequence where id_machine = "+_Machine+" and seq_table = ? " ;
		String exec = "";

	    Cursor c = _execute(query, new String[] { Table });
		// An existing machine/table row is updated with code_mov M; otherwise a new row is
		// inserted with code_mov C. Errors from either statement are printed and not rethrown.
		boolean existe = c.getCount() > 0;
		c.close();
		if (existe) {

		    exec = " update par_sequence set code_mov = " + scjChaine.FormatDb("M"); 
		    exec += ", date_mov = " + scjDate.DateTimeToScj();
		    exec += ", date_integration = " + scjDate.DateTimeToScj();
		    exec += ", site_mov = " + scjInt.FormatDb(_CodeMachine);
		    exec += ", seq_compteur = " + scjInt.FormatDb(Compteur); 
		    exec += " where id_machine = " + scjInt.FormatDb(_Machine) + " and seq_table = " + scjChaine.FormatDb(Table);
		    try {
		    	ExecuteQuery(exec);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		else {

	    exec = " insert into par_sequence( id_machine, seq_table, seq_compteur, date_creation, site_creation, date_mov, site_mov, code_mov, date_integration) values (";
	    exec += scjInt.FormatDb(_Machine);
	    exec += ", " + scjChaine.FormatDb(Table);
	    exec += ", " + scjInt.FormatDb(Compteur);
	    exec += ", " + scjDate.DateTimeToScj();
	    exec += ", " + scjInt.FormatDb(_CodeMachine);
	    exec += ", " + scjDate.DateTimeToScj();
	    exec += ", " + scjInt.FormatDb(_CodeMachine);
	    exec += ", " + scjChaine.FormatDb("C");
	    exec += ", " + scjDate.DateTimeToScj();
	    exec += ")";

	    try {
	    	ExecuteQuery(exec);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		}
		
	}

		public int getSequence()
		{
			int Compteur = 0;
			int Sequence = 0;
			// The counter is computed first because that call sets _Machine and longueurSequence,
			// which the next two steps use.
			Compteur = GetNewCompteur(_Table,_ColonneID);
			
			Sequence = GetSequence(Compteur,_CodeMachine);

			SaveCompteur(_Table, Compteur);
			return Sequence;
	    }

		public int GetSequence(int ID_Compteur,int CodeMachine)
		{
			if(_Mode.equals("SW"))
			{
				return _getSequence(ID_Compteur, CodeMachine);
			}
			else
			{
			 	return _getSequenceQO(ID_Compteur, CodeMachine);
			}
	    }
		
		public int GetNewCompteur(String Table,String ColonneId)
		 {
			return _getNewCompteur(Table,ColonneId);
		    }
		 
		public void SaveCompteur(String Table, int Compteur)
		 {
			_setCompteur(Table,Compteur);
		}
	
		/**
		 * Cette methode permet de donner la sequence avec la nouvelle methode SW
		 * @param ID_Compteur l'ID associe a la ligne dans la table
		 *@param CodeMachine l'id de la machine 
		 */
		private static int _getSequence(int ID_Compteur,int CodeMachine) {
			// SW layout puts the machine code in the low three digits and the counter above it,
			// e.g. counter 42 and code 123 give 42123.
			return CodeMachine + ID_Compteur * 1000;
		}

		private static Cursor _execute(String query, String[] args) {
			Cursor my_c = null;
			try {
				// Unlike the inherited execute, which returns null on failure, a query error here
				// is rethrown as a RuntimeException.
				my_c = myDb.rawQuery(query, args);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return my_c;
		}
	

}
