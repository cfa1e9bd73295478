/*
 * Mutable holder for one database column's name, type, size limits, position, nullability and
 * default value.
 */
package com.galmevik.scjData;

/** 
 * Cette classe représente une colonne.
 */
public class scjColumn {

    	public String ColumnName;
    	public String DataType;
    	public int NumericPrecision;
    	public int NumericScale;
    	public int CharacterMaximumLength;
    	public int OrdinalPosition;
    	public Boolean IsNullable;
    	public String Default;
    	
}
