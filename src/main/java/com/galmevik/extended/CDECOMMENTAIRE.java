package com.galmevik.extended;

import com.galmevik.scjFormat.scjDate;
import com.galmevik.softwearpad.appSession;

import java.util.Properties;

public class CDECOMMENTAIRE extends com.galmevik.scjentity.CDE_COMMENTAIRE implements Cloneable {

    private Properties properties = appSession.getInstance().properties;

    /**
     * Stamps this device's "machine" property and the current time before saving. Any failure,
     * including a missing or non-numeric property or a save that returns false, is printed and
     * rethrown unchecked.
     */
    public void submitChange() {
        try {
            SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
            DATE_MOV = scjDate.DateTimeToScj();
            DATE_INTEGRATION = scjDate.DateTimeToScj();
            if (!saveBdd(this))
                throw new Exception("Error save - commande commentaire");
        } catch(Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public CDECOMMENTAIRE clone() {
        CDECOMMENTAIRE cdeCommentaire = null;
        try {
            cdeCommentaire = (CDECOMMENTAIRE)super.clone();
        } catch(CloneNotSupportedException e) {
            e.printStackTrace(System.err);
        }
        return cdeCommentaire;
    }

    /**
     * Marks the comment deleted ("S") and stamps it, but does not save it. The caller must call
     * submitChange.
     */
    public void desactiver() {
        CODE_MOV = "S";
        etatDroid = "S";
        SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
        DATE_MOV = scjDate.DateTimeToScj();
        DATE_INTEGRATION = scjDate.DateTimeToScj();
    }
}
