package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjentity.CLI_REFERENCEMENT;

public class CLIREFERENCEMENT extends CLI_REFERENCEMENT {

    public CLIREFERENCEMENT() {
    }

    /**
     * Loads the undeleted row with this id. When none exists, every field keeps its default value.
     */
    public CLIREFERENCEMENT(int ID_REFERENCEMENT) {
        String requete = "select * from CLI_REFERENCEMENT where "
                + "ID_REFERENCEMENT = " + ID_REFERENCEMENT
                + " and (CODE_MOV<>" + scjChaine.FormatDb("S") + " or "
                + "CODE_MOV is null)";
        Log.i("REFERENCEMENT","OBJET:"+requete);
        Cursor curseur =  scjDB.execute(requete);
        if ( curseur.getCount() > 0 ) this.setData(curseur);
    }
}
