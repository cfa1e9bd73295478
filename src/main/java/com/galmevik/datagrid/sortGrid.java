/*
 * Orders rows by the value of one named column, picking the comparison from the first row's
 * DataType. Numeric types are parsed and compared as numbers, and any other type falls back to
 * plain string order. Rows whose value is null sort after rows that have one.
 */
package com.galmevik.datagrid;

import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjFormat.scjNum;

import java.util.Comparator;

public class sortGrid implements Comparator<row> {

    /**
     * Field name set by the constructor and looked up in both rows on every comparison.
     */
    private String colonne ="";
    public sortGrid(String colToSort){this.colonne=colToSort;}
    @Override
    public int compare(row a, row b)
    {
        column aColumn=null,bColumn=null;
        aColumn=a.Column(colonne);
        bColumn=b.Column(colonne);

        //Null values go last
        if (bColumn.Value==null){
            // With b null, a non-null a returns -1 and goes first; two nulls compare as equal.
            return aColumn.Value==null ? 0 : -1;
        }
        if (aColumn.Value==null){
            return 1;
        }
        //Integer
        if(aColumn.DataType.equals("Long"))
        {
            // Long values are parsed on each comparison, e.g. "12" against "9" gives 1.
            if(Long.parseLong(aColumn.Value) > Long.parseLong(bColumn.Value)){
                return 1;
            }
            else if(Long.parseLong(aColumn.Value) < Long.parseLong(bColumn.Value)){
                return -1;
            }
            else{
                return 0;
            }

        }
        //Decimal
        if(aColumn.DataType.equals("float"))
        {
            // float, intsep and intsepColor all compare the numbers returned by
            // scjNum.FormatDecimal with its second argument false.
            if(scjNum.FormatDecimal(aColumn.Value,false)  > scjNum.FormatDecimal(bColumn.Value,false)){
                return 1;
            }
            else if(scjNum.FormatDecimal(aColumn.Value,false)  < scjNum.FormatDecimal(bColumn.Value,false)){
                return -1;
            }
            else{
                return 0;
            }

        }
        //Integer separateur
        if(aColumn.DataType.equals("intsep"))
        {
            if(scjNum.FormatDecimal(aColumn.Value,false)  > scjNum.FormatDecimal(bColumn.Value,false)){
                return 1;
            }
            else if(scjNum.FormatDecimal(aColumn.Value,false)  < scjNum.FormatDecimal(bColumn.Value,false)){
                return -1;
            }
            else{
                return 0;
            }

        }
        //Integer separateur
        if(aColumn.DataType.equals("intsepColor"))
        {
            if(scjNum.FormatDecimal(aColumn.Value,false)  > scjNum.FormatDecimal(bColumn.Value,false)){
                return 1;
            }
            else if(scjNum.FormatDecimal(aColumn.Value,false)  < scjNum.FormatDecimal(bColumn.Value,false)){
                return -1;
            }
            else{
                return 0;
            }

        }


        //Integer
        if(aColumn.DataType.equals("integer"))
        {
            if(scjInt.FormatDb(aColumn.Value,false)  > scjInt.FormatDb(bColumn.Value,false)){
                return 1;
            }
            else if(scjInt.FormatDb(aColumn.Value,false)  < scjInt.FormatDb(bColumn.Value,false)){
                return -1;
            }
            else{
                return 0;
            }

        }
        //Les autres si les Long/Float non trouver
        else{
            // String order goes character by character, so "10" sorts before "9" because '1' comes
            // before '9'.
            return aColumn.Value.compareTo(bColumn.Value);
        }
    }
}
