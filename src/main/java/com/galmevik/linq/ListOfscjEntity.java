/*
 * Holds entity records in an ArrayList and drops or resets them according to each record's
 * etatDroid state. The class extends ScjEntity<Object>, so getAllDb runs SQL through the inherited
 * execute method. Each element is cast to ScjEntity in CancelChanges and compareListTo, so a list
 * holding other types fails there with ClassCastException.
 */
package com.galmevik.linq;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Iterator;

public class ListOfscjEntity<T> extends ScjEntity<Object> {
	
	private ArrayList<T> list=new ArrayList<T>();
	
	public void add(T value){
		this.list.add(value);
	}

	public void clear(){this.list.clear();}

	public T get(int position){
		return this.list.get(position);
	}

	public int taille(){
		return this.list.size();
	}
	
	public void delete(T toDelete){
		this.list.remove(toDelete);
		
	}
	
	/**
	 * Annuler les modifications : retire les enregistrements crees ou modifies
	 */
	public void CancelChanges(){
		// The iterator's own remove is used so the list can shrink during the loop without a
		// ConcurrentModificationException. Example: states [C, "", M] leave one record with an
		// empty state.
		Iterator<T> iterator=this.list.iterator();
		while (iterator.hasNext()){
			T record=iterator.next();
			ScjEntity<T> obj=(ScjEntity<T>)record;
			if(obj.isModified()){
				if(obj.etatDroid.equals("C")){
					iterator.remove();
				}
				if(obj.etatDroid.equals("M")){
					iterator.remove();
				}
				// Runs for removed records too, so a record dropped from the list is also left
				// with an empty state.
				obj.initEtat();
			}
		}
	}

	public ArrayList<T> getAllValue(){
		// Returns the backing list itself, so changes made through it show in this object.
		return this.list;
	}
	
	public Cursor getAllDb(String sql) throws ClassNotFoundException{
		return this.execute(sql);
	}
	
	public boolean compareListTo(Object newRecords){
		ListOfscjEntity<Object> newRec = (ListOfscjEntity<Object>)newRecords;
		ArrayList<Object> arrnewRec=newRec.getAllValue(); 
		
		// A size mismatch returns false before any element is compared.
		if(this.list.size()!=arrnewRec.size())
				return false;
		
		for(int i=0;i<this.list.size();i++){
			ScjEntity<Object> obj=(ScjEntity<Object>)this.list.get(i);
			Object objNew=newRec.get(i);
			
			// Elements are paired by position, so the same records in a different order compare as
			// different.
			if(!obj.compareTo(objNew)){
				return false;
			}
		}
		
		return true;
	}
		
}
