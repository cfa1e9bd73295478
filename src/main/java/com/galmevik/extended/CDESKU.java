/*
 * Adds database stamping to the CDE_SKU entity: the constructor caches the session properties,
 * submitChange fills SITE_MOV from the "machine" property and DATE_MOV and DATE_INTEGRATION with
 * the current date, then calls saveBdd. desactiver sets CODE_MOV and etatDroid to "S" with the
 * same stamps but never calls saveBdd itself.
 */
package com.galmevik.extended;

import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjentity.CDE_SKU;
import com.galmevik.softwearpad.appSession;

import java.util.Properties;

/**
 * The Class CDESKU.
 */
public class CDESKU extends CDE_SKU {
    /*** Instance de properties pour recuperer les propriétes contenues dans le fichier properties de SCJ*/
    private Properties properties;

    public CDESKU() {
        super();
        this.properties = appSession.getInstance().properties;
    }

    public void submitChange() {
        try {
            //SITE_MOV, DATE_MOV,DATE_INTEGRATION
            this.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
            this.DATE_MOV = scjDate.DateTimeToScj();
            this.DATE_INTEGRATION = scjDate.DateTimeToScj();
            // On l'enregistre dans la base de données
            saveBdd(this);

        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public void desactiver() {
        this.CODE_MOV = "S";
        this.etatDroid = "S";
        this.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
        this.DATE_MOV = scjDate.DateTimeToScj();
        this.DATE_INTEGRATION = scjDate.DateTimeToScj();
    }

    @Override
    public CDESKU clone() {
        CDESKU c = null;
        try {
            c = (CDESKU) super.clone();

        } catch (CloneNotSupportedException e) {
            // If cloning is refused, the error is printed and null is returned.
            e.printStackTrace(System.err);
        }
        return c;
    }
}
