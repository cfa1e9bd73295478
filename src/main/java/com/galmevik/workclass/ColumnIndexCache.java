package com.galmevik.workclass;

import android.database.Cursor;
import android.util.ArrayMap;

/**
* Caches the value returned by getColumnIndex(String), so the index
* of a particular columnName is fetched from the cursor only once.
*/

public class ColumnIndexCache {
	
	 ArrayMap<String, Integer> mMap = new ArrayMap<String, Integer>();
	   
	   public int getColumnIndex(Cursor cursor, String columnName) {
	        // A missing column's -1 is cached as well; clear() before using another cursor's
	        // columns.
	        if (!mMap.containsKey(columnName))
	            mMap.put(columnName, cursor.getColumnIndex(columnName));
	       return mMap.get(columnName);
	   }

	   public void clear() {
	       mMap.clear();
	   }
	  
}
