/*
 * Caches cursor column indexes by name, so repeated lookups skip Cursor.getColumnIndex. Call clear
 * whenever the cursor's columns change.
 */
package com.galmevik.scjAdapter;

import android.database.Cursor;
import android.util.ArrayMap;

class ColumnIndexCache {
    ArrayMap<String, Integer> mMap = new ArrayMap<String, Integer>();

    public int getColumnIndex(Cursor cursor, String columnName) {
        if (!mMap.containsKey(columnName)) mMap.put(columnName,
                cursor.getColumnIndex(columnName));
        return mMap.get(columnName);
    }

    public void clear() {
        mMap.clear();
    }
}
