package com.galmevik.scjData;

import android.database.Cursor;

import com.galmevik.scjFormat.scjChaine;

import java.util.ArrayList;
import java.util.HashMap;

/** 
 * Cette classe represente un schema de donnees.
 */
public class scjSchema {

	private String _nomTable;
	private String _primaryKeyNom;
	private HashMap<String, scjColumn> _colonnes;
	private ArrayList<String> _primaryKeys;

	/**
	 * Constructeur de la classe.
	 * @param nomTable Le nom de la table.
	 * @throws Exception Une exception si la table est introuvable.
	 */
	public scjSchema(String nomTable) throws Exception {

		_nomTable = nomTable;
		if (!scjDB.TableExists(_nomTable)) {
			throw new Exception("La table" + _nomTable + " est introuvable");
		}
		_primaryKeyNom = nomTable;
		_colonnes = null;
		_primaryKeys = null;
	}

	/**
	 * Cette methode recupere les noms des cles de la table.
	 * @param nomTable Le nom de la table.
	 * @param primaryKeyNom Le noms de la cle de la table.
	 * @return ArrayList La liste des noms des cles de la table.
	 */
	private ArrayList<String> _getPrimaryKeys(String nomTable, String primaryKeyNom) {
		
		ArrayList<String> list = new ArrayList<String>();	
		Cursor cursor = scjDB.execute("PRAGMA table_info (" + scjChaine.FormatDb(nomTable) + ")");
		while (cursor.moveToNext()) {
			if (cursor.getInt(cursor.getColumnIndex("pk"))>0) {
				list.add(cursor.getString(cursor.getColumnIndex("name")));
			}
		}

		cursor.close();
		
		return list;
	}
	
	/**
	 * Cette methode recupere la liste des colonnes de la table.
	 * @param nomTable Le nom de la table.
	 * @return HashMap La liste des colonnes de la table.
	 */
    private HashMap<String, scjColumn> _getColonnes(String nomTable) {
    HashMap<String, scjColumn> list = new HashMap<String, scjColumn>();
    scjColumn my_col;

   	Cursor cursor = scjDB.execute("PRAGMA table_info (" + scjChaine.FormatDb(nomTable) + ")");
    while (cursor.moveToNext()) {
        if (cursor.getInt(cursor.getColumnIndex("pk")) <= 0) {
            my_col = new scjColumn();
            my_col.ColumnName = cursor.getString(cursor.getColumnIndex("name"));
            if (my_col.ColumnName.toUpperCase().contains("DATE".toUpperCase())) {
                my_col.DataType = "date";
            } else {
                my_col.DataType = cursor.getString(cursor.getColumnIndex("type"));
            }

            my_col.OrdinalPosition = cursor.getInt(cursor.getColumnIndex("cid"));
            my_col.IsNullable = cursor.getInt(cursor.getColumnIndex("notnull")) == 0;

            list.put(my_col.ColumnName, my_col);
        }
    }

    cursor.close();

    return list;
}
	
    /**
     * Cette methode retourne le nom de la table courante.
     * @return String Le nom de la table courante.
     */
	public String NomTable() {
		return _nomTable;
	}
	
    /**
     * Cette methode retourne le nom de la cle de la table courante.
     * @return String Le nom de la cle de la table courante.
     */
	public String NomPrimaryKey() {
		return _primaryKeyNom;
	}
	
    /**
     * Cette methode retourne la liste des colonnes de la table courante.
     * @return HashMap La liste des colonnes de la table courante.
     */
	public HashMap<String, scjColumn> Colonnes() {
		if (_colonnes == null) {
			_colonnes = _getColonnes(_nomTable);
		}
		return _colonnes;
	}
	
    /**
     * Cette methode retourne la liste des cles de la table courante.
     * @return ArrayList La liste des cles de la table courante.
     */
	public ArrayList<String> PrimaryKeys() {
		if (_primaryKeys == null) {
			_primaryKeys = _getPrimaryKeys(_nomTable, _primaryKeyNom);
		}
		return _primaryKeys;
	}
}
