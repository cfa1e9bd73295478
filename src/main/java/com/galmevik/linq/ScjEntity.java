/*
 * Maps entity objects to database rows by reflection, reading the fields declared on the
 * superclass of the runtime class: its @Table name gives the table and its field names give the
 * column names. insertSQL and updateSQL turn those fields into SQL text through formatType and run
 * it with the inherited ExecuteQuery; saveBdd chains the two, setData fills fields back from a
 * Cursor, and compareTo checks two records field by field. etatDroid holds the state that
 * ListOfscjEntity reads and resets.
 */
package com.galmevik.linq;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjBoolean;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjFormat.scjNum;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class ScjEntity<T> extends scjDB implements Cloneable{
	/**
	 * Etat de l'enregistrement:
	 * C Creation
	 * M Update
	 * Etat vide : rien a faire
	 */
	public String etatDroid="";
	
	/**
	 * Permet de construire la requete insert correspondante
	 */
	 public Boolean insertSQL(T toInsert) throws IllegalArgumentException, IllegalAccessException, SecurityException, InvocationTargetException, NoSuchMethodException
    {      
          StringBuilder listfields = new StringBuilder("INSERT INTO ");
          StringBuilder listvalues =  new StringBuilder(" values( ");

          // The subclass adds no columns of its own; the superclass must carry @Table, or
          // getAnnotation returns null and the next line throws.
          Class<?> c = toInsert.getClass().getSuperclass();
          listfields.append(c.getAnnotation(Table.class).name());
          listfields.append(" (");
          
          int nbField=c.getDeclaredFields().length;
          for (Field f : c.getDeclaredFields()) {
                f.setAccessible(true);
                String nameField = f.getName();
                Log.i("CHAMP", "IS SYNTHETIC:"+nameField+"/"+f.isSynthetic());
                Log.i("champ", "construction:"+nameField);
                // These names are skipped because they are not table columns; every other declared
                // field, whatever its type, becomes a column.
                if (nameField.equals("$change") || nameField.equals("serialVersionUID"))
                	continue;
              listfields.append(nameField);
              listfields.append(",");
              
              listvalues.append(formatType(f,toInsert));
              listvalues.append(",");
          }
          
          // Each substring drops the trailing comma. Example: fields A and B give "INSERT INTO T
          // (A,B)" followed by " values( a,b) ".
          String fields = listfields.substring(0, listfields.toString().length()-1)+")";
          String result = listvalues.substring(0, listvalues.toString().length()-1)+") ";
          
          listfields.append(listvalues);
          String query = fields+result;
          // An exception from the query is caught and written through Ecrire, and false is
          // returned; reflection exceptions raised earlier propagate to the caller.
          try{    
                 return this.ExecuteQuery(query);
          
          }catch (Exception e) {
        	this.Ecrire(e.getMessage());
          Log.i("insert", "fail:"+query);
          }
          return false;
    }
	 
	 /**
	  * Permet de construire la requété update correspondante
	  */
	 public Boolean updateSQL(T toUpdate) throws IllegalArgumentException, IllegalAccessException, SecurityException, InvocationTargetException, NoSuchMethodException
	    {
	          StringBuilder listfields = new StringBuilder("UPDATE ") ;
	          StringBuilder listwheres =  new StringBuilder(" WHERE ");
	          
	          // The keys are @Column names, while the matching below uses Java field names, so a
	          // key field is recognised only when the two are the same.
	          ArrayList<String> primarykeys=this.getPrimaryKey(toUpdate);
	          Class<?> c = toUpdate.getClass().getSuperclass();
	          String nametable = c.getAnnotation(Table.class).name();
	          listfields.append(nametable);
	          listfields.append(" set ");
	          Column objCol = c.getAnnotation(Column.class);
	          int nbField=c.getDeclaredFields().length;
	          for (Field f : c.getDeclaredFields()) {
		                f.setAccessible(true);
		                // Key fields build the WHERE clause joined by " and "; all other fields
		                // build the SET list joined by ", ".
		                if (primarykeys.contains(f.getName())) {
		                  listwheres.append(f.getName());
		                  listwheres.append("=");
		                  listwheres.append(formatType(f,toUpdate));
		                  listwheres.append(" and ");
		                }else{
		                	if (f.getName().equals("$change") || f.getName().equals("serialVersionUID"))
		                	    continue;
		                	listfields.append(f.getName());
		                	listfields.append("=");
			              
		                	listfields.append(formatType(f,toUpdate));
			              
		                    	listfields.append(", ");
		                }
		               
	           }
	          // Cuts the final ", " (two characters) and the final "and " (four). Example: " set
	          // A=1, B=2, " and " WHERE ID=5 and " become " set A=1, B=2" and " WHERE ID=5 ".
	          String query = listfields.substring(0, listfields.toString().length()-2)+listwheres.substring(0, listwheres.toString().length()-4);
	          try{    
	                 return this.ExecuteQuery(query);
	          }catch (Exception e) {
	        	this.Ecrire(e.getMessage());
	            
	                Log.i("update", "fail :"+query);
	          }
	          return false;
	    }
	
	public  StringBuilder formatType(Field f,T clonePointin) throws IllegalArgumentException, IllegalAccessException{
		StringBuilder b = new StringBuilder("");
		// The type is matched on its exact boxed class name, so primitive fields and Float fields
		// fall through to the scjNum branch; Long values go through scjChaine.
		if (f.getType().getName().equals("java.lang.String")){
			b.append(scjChaine.FormatDb(f.get(clonePointin),true));                        	
        }
        else if (f.getType().getName().equals("java.lang.Boolean")){
        	b.append(scjBoolean.FormatDb(f.get(clonePointin)));                        	
        }
        else if (f.getType().getName().equals("java.lang.Integer")){
        	b.append(scjInt.FormatDb(f.get(clonePointin)));                        	
        }
        else if (f.getType().getName().equals("java.lang.Long")){
        	b.append(scjChaine.FormatDb(f.get(clonePointin)));                        	
        }
        else{
        	b.append(scjNum.FormatDb(f.get(clonePointin)));                       	
        }
		return b;
	}
	
	public ArrayList<String> getPrimaryKey(T clonePoint) throws IllegalArgumentException, IllegalAccessException{
		   ArrayList<String> primarykeys=new ArrayList<String>();
		   Column objCol;
		   Class<?> cc = clonePoint.getClass().getSuperclass();
         for (Field f : cc.getDeclaredFields()) {
               f.setAccessible(true);
               objCol = f.getAnnotation(Column.class); 
               if (objCol!=null && objCol.primarykey()) {
            	   primarykeys.add(objCol.name());
               }
         }
		   return primarykeys;
	}
	
	/**
	 * Permet de savoir si l'enregistrement a été modifié.
	 */
	public Boolean isModified(){
		// Any non-empty state, not only "C" or "M", counts as modified.
		return !this.etatDroid.equals("") ;
	}
	
	/**
	 * Remettre a zéro l'état.
	 */
	public void initEtat(){
		this.etatDroid="";
	}
	
	/**
	 * Permet de charger les données d'un curseur dans un objet
	 * @param records
	 */
	public void setData(Cursor records){
		// Every row is visited, but each pass overwrites the same fields, so the object keeps the
		// last row's values. A failed read, such as a missing column, is printed and skipped,
		// which leaves that field unchanged. Fields of a primitive or other type match no branch
		// and are never set. On an empty cursor the reads fail and the loop ends after one pass.
		Class<?> c = this.getClass().getSuperclass();
		records.moveToFirst();
	    while (true){
			for (Field f : c.getDeclaredFields()) {
				try{
				if (f.getType().getName().equals("java.lang.String")){
					f.set(this, records.getString(records.getColumnIndex(f.getName())));				
				}
				if (f.getType().getName().equals("java.lang.Integer")){
					f.set(this, records.getInt(records.getColumnIndex(f.getName())));				
				}
				if (f.getType().getName().equals("java.lang.Long")){
					f.set(this, records.getLong(records.getColumnIndex(f.getName())));				
				}
				if (f.getType().getName().equals("java.lang.Float")){
					f.set(this, records.getFloat(records.getColumnIndex(f.getName())));				
				}
				if (f.getType().getName().equals("java.lang.Boolean")){
					// Stored integers above zero become true; all other values become false.
					f.set(this,(records.getInt(records.getColumnIndex(f.getName())) >0));				
				}
				}catch(Exception e){e.printStackTrace();}
			}
			records.moveToNext();
			if (records.isAfterLast())
				break;
			
	    	}	
	    
	}

	public Boolean saveBdd(T toSave) throws IllegalArgumentException, SecurityException, IllegalAccessException, InvocationTargetException, NoSuchMethodException{
		// The update runs only when insertSQL returns false, which includes any exception raised
		// by the insert query.
		return insertSQL(toSave) || updateSQL(toSave);
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException{
		// Object.clone makes a shallow copy; it is allowed because the class implements Cloneable.
		return super.clone();
	}
	
	public boolean compareTo(T cloneInit){
		Class<?> c = this.getClass().getSuperclass();
		for (Field f : c.getDeclaredFields()) {
			// The creation, change, integration and archive fields are left out, so records that
			// differ only there compare as equal.
			if(f.getName().equals("DATE_CREATION") || f.getName().equals("SITE_CREATION") || f.getName().equals("DATE_MOV") 
					|| f.getName().equals("SITE_MOV") || f.getName().equals("DATE_INTEGRATION") || f.getName().equals("ARCHIVE") ){
				continue;
			}
			try{
				if (f.getType().getName().equals("java.lang.String")){
					if(!scjChaine.Format(f.get(this)).equals(scjChaine.Format(f.get(cloneInit)))){
						return false;
					}
				}
				else if (f.getType().getName().equals("java.lang.Float") || f.getType().getName().equals("java.lang.Long") || f.getType().getName().equals("java.lang.Boolean") ){
					// A null value in this object throws inside equals; the exception is printed
					// and the loop goes on, so that field is treated as equal. Fields of other
					// types are not compared.
					if(!f.get(this).equals(f.get(cloneInit))){
						return false;
					}
				}
				else  if (f.getType().getName().equals("java.lang.Integer")){
					if(!f.get(this).equals(f.get(cloneInit))){
						return false;
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return true;
	}

}
