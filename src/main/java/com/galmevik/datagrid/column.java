package com.galmevik.datagrid;

public class column {

    public String Field;        //Nom de la colonne
    public String Caption;      //Titre de la colonne
    public String Value;          //Valeur de la colonne
    public String DataType ="";   //Type de Donnees interprete (date,intseperateur)
    public String Align = "L";  //Alignement L(Gauche) R(Droite) C(Centrer)
    public Boolean Visible =true; //Visible
    public int Width = 150;       //Largeur de la cellule
    public float TextSize = 12;   //Taille du texte
    public int Index;             //Indexe de la colonne dans la ligne
    public String Format = "";    //Format de la colonne
    public Boolean Image=false;   //Image dans la cellule
    public Boolean CheckBox=false;   //Checkbox dans la cellule
    public column(){

    }
    /**
     * A non-null Field is required. An "_id" column starts hidden, and row.add takes its Value as
     * the row id.
     */
    public column(String _field,String _caption,int _index){
        Field = _field;
        Caption =  _caption;
        Index = _index;
        if (Field.equals("_id"))Visible=false;

    }

}
