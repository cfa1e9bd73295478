package com.galmevik.extended;

import com.galmevik.scjFormat.scjDate;
import com.galmevik.softwearpad.appSession;

import java.util.Properties;

public class CDEDETAILCOMMENTAIRE extends com.galmevik.scjentity.CDE_DETAIL_COMMENTAIRE {

    private Properties properties = appSession.getInstance().properties;

    /**
     * Sets the site from the "machine" property and both dates to now, then saves. A parse or save
     * failure, including a save that returns false, is printed and rethrown unchecked.
     */
    public void submitChange() {
        try {
            SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
            DATE_MOV = scjDate.DateTimeToScj();
            DATE_INTEGRATION = scjDate.DateTimeToScj();
            if (!saveBdd(this))
                throw new Exception("Error save - commande detail commentaire");
        } catch(Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public CDEDETAILCOMMENTAIRE clone() {
        CDEDETAILCOMMENTAIRE cdeDetailCommentaire = null;
        try {
            cdeDetailCommentaire = (CDEDETAILCOMMENTAIRE)super.clone();
        } catch(CloneNotSupportedException e) {
            e.printStackTrace(System.err);
        }
        return cdeDetailCommentaire;
    }
}
