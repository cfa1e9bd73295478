/*
 * Holds one grid row as a list of column cells, plus its id, height and selection state, with
 * lookups by column Index or by field name. The id is copied from the "_id" column when that
 * column is added. The nested comparateur class offers comparators over column values and fields.
 */
package com.galmevik.datagrid;

import java.util.ArrayList;
import java.util.Comparator;

public class row {

    /**
     * Stays empty unless a column with field "_id" is added; it takes that column's Value at the
     * moment of adding, so later edits to the Value are not reflected here.
     */
    public String id="";                //ID de la ligne
    public int Height=45;                //Hauteur par defaut de la ligne
    public Boolean Selection = false;   //Etat Selectionne
    public String SelectionBackColor="#33027CF7";
    public String SelectionForeColor="#FFFFFF";

    public ArrayList<column> list = new ArrayList<column>();

    public void add(column colItem){
        list.add(colItem);
        if(colItem.Field.equals("_id")){
            id= colItem.Value;
        }
    }
    public ArrayList<column> getAllValue(){
        return list;
    }
    public int getSize(){
        return list.size();
    }
    //Renvoie l'item selon Index (le dernier si aucun ne correspond)
    public column getItem(int index){
        column object = null;
        for (column i : list) {
            object = i;
            if(i.Index==index){
                break;
            }
        }

        return object;
    }
    /**
     * Same Index lookup as getItem: the first match, else the last column, else null for an empty
     * row.
     */
    public column Column(int index){
        column object = null;
        for (column i : list) {
            object = i;
            if(i.Index==index){
                break;
            }
        }

        return object;
    }
    /**
     * Field lookup used by the adapter's checkbox handler and by sortGrid; it gives the first
     * match, the last column when none matches, and null when the row is empty.
     */
    public column Column(String _field){
        column object = null;
        for (column i : list) {
            object = i;
            if(i.Field.equals(_field)){
                break;
            }
        }

        return object;
    }




    //Classe de tri des items
    class comparateur implements Comparable<column>
    {
        //VALEUR
        public final Comparator<?> ValueComparator = new Comparator<Object>()
        {
            //Compare les valeurs
            @Override
            public int compare(Object o1, Object o2)
            {
                // Values are upper-cased before comparing, so "abc" and "ABC" rank as equal.
                String s1 = ( (column) o1 ).Value.toUpperCase();
                String s2 = ( (column) o2 ).Value.toUpperCase();

                if (!s1.equals(s2)){return s1.compareTo(s2);}
                return 0;

            }
        };
        //FIELD
        public Comparator<?> FieldComparator = new Comparator<Object>()
        {
            //Compare les fields
            @Override
            public int compare(Object o1, Object o2)
            {
                String s1 = ( (column) o1 ).Field.toUpperCase();
                String s2 = ( (column) o2 ).Field.toUpperCase();
                if (!s1.equals(s2))
                            return s1.compareTo(s2);
                return 0;

            }
        };
        @Override
        public int compareTo(column column) throws ClassCastException
        {
            if( ! (column instanceof com.galmevik.datagrid.column) )
                throw new ClassCastException("A Column object expected.");

            // Any non-null column compares as greater; a null argument fails the instanceof test
            // and throws ClassCastException.
            return 1;
        }
    }

}
