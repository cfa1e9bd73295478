package com.galmevik.scjData;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galmevik.scjFichiers.scjLog;
import com.galmevik.scjFormat.scjBoolean;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjNum;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 
 * Cette classe permet de besogner directement avec la base de donnees.
 */
public class scjDB {

	public static SQLiteDatabase myDb = null;
	public static scjLog log;
	public static String pathBDD = "";

	/**
	 * Cette methode ecrit un message dans le journal (appel par reflexion).
	 * @param message Le message a ecrire.
	 */
	public static void Ecrire(String message) {

		Method m;
		try {
			m = scjLog.class.getMethod("Ecrire", String.class);
		} catch (SecurityException e1) {
			e1.printStackTrace();
			m = null;
		} catch (NoSuchMethodException e1) {
			e1.printStackTrace();
			m = null;
		}
		try {
			m.invoke(log, message);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cette methode ouvre la connexion avec la base de donnee.
	 */
	public static void Open() {
		myDb = SQLiteDatabase.openDatabase(pathBDD, null, SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * Cette methode ferme la connexion avec la base de donnee.
	 */
	public static void close() {
		if (null != myDb) {
			myDb.close();
			myDb=null;
		}
	}

	private static Boolean _ExecuteQuery(String Query) throws IllegalArgumentException, SecurityException {

		myDb.execSQL(Query);

		return true;
	}


	/**
	 * Cette methode execute une des requettes suivantes sur la base de donnee: INSERT, UPDATE, DELETE...
	 * @param query La chaine de caracteres a executer.
	 */
	public static Boolean ExecuteQuery(String query) throws IllegalArgumentException, SecurityException {

		Log.i("Execute", "Query:"+query);
			return _ExecuteQuery(query); 

	}


	/**
	 * Cette methode execute une requette de selection sur la base de donnee.
	 * @param query La chaine de caracteres a executer.
	 * @return Le curseur du resultat, ou null en cas d'erreur.
	 */
		public static Cursor execute(String query) {

			Cursor my_c = null;

				try {
					my_c = myDb.rawQuery(query, null);
				} catch (Exception e) {

					e.getMessage();
				}

			return my_c ;
		}

	private static Cursor _execute(String query, String[] args) {
		Cursor my_c = null;
		try {
			my_c = myDb.rawQuery(query, args);
		} catch (Exception e) {
			e.getMessage();
		}
		return my_c;
	}

	private static String _quoteIdentifier(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	private static ArrayList<String> _getDbTables() throws Exception {
		ArrayList<String> keys = new ArrayList<String>();

		try {
			Cursor cursor = execute ("SELECT name " +
									"FROM sqlite_master " +
									"WHERE type='table' " +
									"and name<>'android_metadata' and name<>'sqlite_stat1' " +
									"ORDER BY name");
			String Nomtable;
			while (cursor.moveToNext()) {
				Nomtable = cursor.getString(cursor.getColumnIndex("name")).toString();
				keys.add(Nomtable);          
			}

			cursor.close();
			return keys;
		} catch (Exception e) {
			throw new Exception("[scjDB] _getTablesDb() > erreur : " + e.getMessage(), e);
		}

	}

	public static ArrayList<String> GetDbTables() throws Exception {

		return _getDbTables();
	}

	/**
	 * Cette methode genere une requete de creation d'un enregistrement (INSERT).
	 * @param Cles Dictionaire (HashTable) pour les cles de la table.
	 * @param Valeurs Dictionaire (HashTable) pour les valeurs de la table.
	 * @param Schema Le schema de la table.
	 * @return String La chaine de caracteres genere.
	 */
	private static String _toSqlInsert(Map<String, String> cles, Map<String, String> valeurs, scjSchema schema) {
		StringBuilder querycolonneNom = new StringBuilder();
		StringBuilder queryInsertion = new StringBuilder();

		HashMap <String, scjColumn> colonnes = schema.Colonnes();
		ArrayList <String> pKeys = schema.PrimaryKeys();
		
		for (Map.Entry<String, String> cle : cles.entrySet()) {

			if (pKeys.contains(cle.getKey())) {
				if (querycolonneNom.length() != 0) {
					querycolonneNom.append(", ");
					queryInsertion.append(", ");
				}
				querycolonneNom.append( cle.getKey() );
				queryInsertion.append( scjChaine.FormatDb(cle.getValue()) );
			}	
		}

		for (Map.Entry<String, String> valeur : valeurs.entrySet()) {

			// CODE_MOV est toujours inclus, formate comme une chaine
			if (valeur.getKey().equals("CODE_MOV")) {
				if (querycolonneNom.length() != 0) {
					querycolonneNom.append(", ");
					queryInsertion.append(", ");
				}
				querycolonneNom.append(valeur.getKey());
				queryInsertion.append(scjChaine.FormatDb(valeur.getValue()));
				continue;
			}

			if ( colonnes.containsKey(valeur.getKey()) ) {
				if (querycolonneNom.length() != 0) {
					querycolonneNom.append(", ");
					queryInsertion.append(", ");
				}
				querycolonneNom.append(valeur.getKey());
				queryInsertion.append(_getFormatedValue(colonnes.get(valeur.getKey()) , valeur.getValue()));
			}
		}
		
		Log.i("insert","insert into " + schema.NomTable() + "(" + querycolonneNom.toString() + ") values (" + queryInsertion.toString());

		return ("insert into " + schema.NomTable() + "(" + querycolonneNom.toString() + ") values ("
				+ queryInsertion.toString() + ")");
	}

    private static String _toSqlDelete(Map<String, String> Valeurs, scjSchema schema_) {
            StringBuilder queryDeletion = new StringBuilder();
            StringBuilder queryWhere = new StringBuilder();

            for (Map.Entry pairs : Valeurs.entrySet()) {
                    HashMap <String, scjColumn> colonnes = schema_.Colonnes();
                    if (colonnes.containsKey(pairs.getKey())) {
                    	queryDeletion.setLength(0);
                    	queryDeletion.append(pairs.getKey() + " = ");
                    	queryDeletion.append(_getFormatedValue(colonnes.get(pairs.getKey()), pairs.getValue()));

                    	if (schema_.PrimaryKeys().contains(pairs.getKey())) {
                    		if (queryWhere.length() != 0) {
                    			queryWhere.append(" and ");
                        }
                    		queryWhere.append(queryDeletion);
                    }
                }
            }

            return "Delete from " + schema_.NomTable() + " where " + queryWhere.toString();
    }

    private static String _toSqlUpdate(Map<String, String> Cles, Map<String, String> Valeurs, scjSchema schema_) {
            StringBuilder queryDeletion = new StringBuilder();
            StringBuilder queryColumns = new StringBuilder();
            StringBuilder queryWhere = new StringBuilder();

            HashMap <String, scjColumn> colonnes= schema_.Colonnes();
            ArrayList <String> pKeys=schema_.PrimaryKeys();
            for (Map.Entry pairs : Cles.entrySet()) {
                if (pKeys.contains(pairs.getKey())) {
                	queryDeletion.setLength(0);
                	queryDeletion.append(pairs.getKey() + " = ");
                	queryDeletion.append(scjChaine.FormatDb(pairs.getValue()));
                    if (queryWhere.length() != 0) {
                		queryWhere.append(" and ");
                	}
                	queryWhere.append(queryDeletion);
                }
            }

            for (Map.Entry pairs : Valeurs.entrySet()){

               	if (pairs.getKey().equals("CODE_MOV"))
                {
                    queryDeletion.setLength(0);
                    queryDeletion.append(pairs.getKey() + " = ");
                    queryDeletion.append(scjChaine.FormatDb(pairs.getValue()));

                    if (queryColumns.length() != 0) {
                    	queryColumns.append(", ");
                    }
                    
            		queryColumns.append(queryDeletion);
                }

                else   if (colonnes.containsKey(pairs.getKey())) {
                	queryDeletion.setLength(0);
                	queryDeletion.append(pairs.getKey() + " = ");
                	queryDeletion.append(_getFormatedValue(colonnes.get(pairs.getKey()), pairs.getValue()));

                	if (queryColumns.length() != 0) {
                		queryColumns.append(", ");
                	}
            		queryColumns.append(queryDeletion);
                	
                }

            }
            
Log.i("update","update " + schema_.NomTable() + " set " + queryColumns.toString() + " where " + queryWhere.toString());
		return ("update " + schema_.NomTable() + " set " + queryColumns.toString() + " where " + queryWhere.toString());
    }

    /**
     * Cette méthode permet de formater la valeur selon le type de la colonne.
     * @param colonne la colonne associée a la valeur.
     * @param value la valeur traitée.
     * @return le code SQL.
     */
    private static String _getFormatedValue(scjColumn colonne,Object value) {
        if (colonne.ColumnName.equals("SKU_AUTORISATION")) {
        ;
        }

        if (colonne.DataType.equals("char")) {
            return scjChaine.FormatDb(value, true);
        }
        else if (colonne.DataType.startsWith("varchar")) {
            return scjChaine.FormatDb(value,true);
        }
        else if (colonne.DataType.equals("char")) {
            return scjChaine.FormatDb(value,true);
        }
        else if (colonne.DataType.equals("date")) {
            return scjChaine.FormatDb(value,true);
        }
        else if (colonne.DataType.equals("DateTime")) {
            return scjChaine.FormatDb(value,true);
        }
        else if (colonne.DataType.equals("boolean")) {
            return scjBoolean.FormatDb(value, true);
        }
        else if (colonne.DataType.equals("bit")) {
            return scjBoolean.FormatDb(value, true);

        }
        return scjNum.FormatDb(value, true);
    }
    
	/**
	 * Cette methode genere une requete de creation d'un enregistrement (INSERT).
	 * @param Cles Dictionaire (HashTable) pour les cles de la table.
	 * @param Valeurs Dictionaire (HashTable) pour les valeurs de la table.
	 * @param Schema Le schema de la table.
	 * @return String La chaine de caracteres genere.
	 */
	public static String toSqlInsert(Map<String, String> cles, Map<String, String> valeurs, scjSchema schema) {
		return _toSqlInsert(cles,valeurs,schema);
	}

    /**
     * Cette methode genere une requete de suppression d'enregistrement(DELETE).
     * @param Valeurs la liste des valeur associé aux colonnes .
     * @param Schema le Schema associe a la table.
     * @return le code SQL
     */
    public static String toSqlDelete(Map<String, String> Valeurs, scjSchema schema_) {
                  return _toSqlDelete(Valeurs,schema_);

    }

    /*
    * Cette méthode permet de générer une requéte de mise a jour 'UPDATE'
    * @param Cles Dictionnaire de colomnes clefs associé aux valeurs . 
    * @param Valeurs Dictionnaire de colomnes Valeurs associé aux valeurs.
    * @param Schema le Schema associe a la table.
    */
    public static String toSqlUpdate(Map<String,String> Cles,Map<String,String> Valeurs,scjSchema schema_){
           return _toSqlUpdate(Cles,Valeurs,schema_);
    }

    /*
    * Cette méthode permet de verifier l'existance d'une colomne dans une table de la bdd.
    * @param TableName le nom de la table.
    * @param FieldName le nom du champ.
    * @return oui si le champ existe sinon non.
    */
    private static boolean _isFieldExist(String TableName, String FieldName) {
    	boolean isExist = false;
        Cursor res = execute("select * from " + _quoteIdentifier(TableName) + " LIMIT 0,1");
       if (res!=null) {
           if (res.getCount()>=0){isExist=true;}
           if (res.getColumnIndex(FieldName)==-1){isExist=false;}
           res.close();
      }
        return isExist;
     }

    public static boolean isFieldExist(String TableName, String FieldName) {
    	return _isFieldExist(TableName,FieldName);
    }

    private static Boolean _tableExists(String tableName) {
        if (tableName == null) {
            return false;
        }
    	Cursor cursor = _execute("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[] { tableName });
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    public static Boolean TableExists(String tableName) {
        return _tableExists(tableName);
    }

    public static Boolean _executeInsertorUpdate(String insert, String update) {
        try {
            ExecuteQuery(insert);
        } catch (Exception ex) {
            try {
                ExecuteQuery(update);
            } catch (Exception updateException) {
                updateException.printStackTrace();
                Ecrire("E:" + ex.getMessage() + ":" + update);
                return false;
            }
        }
        return true;
    }

    public static Boolean _executeUpdateorInsert(String update, String insert) {
        return _executeInsertorUpdate(update, insert);
    }

}
