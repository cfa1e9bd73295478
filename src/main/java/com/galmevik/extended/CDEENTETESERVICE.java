package com.galmevik.extended;

import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjentity.CDE_ENTETE_SERVICE;
import com.galmevik.softwearpad.appSession;

import java.util.Properties;

/**
 * Order service header entity. Before each save it stamps the site from the "machine" property and
 * the current date.
 */
public class CDEENTETESERVICE extends CDE_ENTETE_SERVICE implements Cloneable {
    private Properties properties;

    public CDEENTETESERVICE() {
        super();
        this.properties = appSession.getInstance().properties;
    }

    public void submitChange() {
        try {

            // A missing or non-numeric "machine" property makes parseInt throw. The catch below
            // then logs it and rethrows it to the caller, and saveBdd is never reached.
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

    /**
     * Marks the row deleted with code "S" but does not save it. A bad "machine" property throws to
     * the caller here.
     */
    public void desactiver() {

        this.CODE_MOV = "S";
        this.etatDroid = "S";
        this.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
        this.DATE_MOV = scjDate.DateTimeToScj();
        this.DATE_INTEGRATION = scjDate.DateTimeToScj();
    }







    @Override
    public CDEENTETESERVICE clone() {
        CDEENTETESERVICE c = null;
        try {
            // The copy is shallow. It is null when CloneNotSupportedException is raised.
            c = (CDEENTETESERVICE) super.clone();

        } catch (CloneNotSupportedException e) {
            e.printStackTrace(System.err);
        }
        return c;
    }


}
