/*
 * Order line service entity that stamps the site and the current dates before saving, and that can
 * be copied field by field.
 */
package com.galmevik.extended;

import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjentity.CDE_DETAIL_SERVICE;
import com.galmevik.softwearpad.appSession;

import java.util.Properties;

public class CDEDETAILSERVICE extends CDE_DETAIL_SERVICE implements Cloneable {

    private Properties properties = appSession.getInstance().properties;

    /**
     * The save result is ignored, and any parse or save exception is printed and swallowed.
     */
    public void submitChange() {
        try {
            SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
            DATE_MOV = scjDate.DateTimeToScj();
            DATE_INTEGRATION = scjDate.DateTimeToScj();
            saveBdd(this);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public CDEDETAILSERVICE clone() {
        CDEDETAILSERVICE cdeDetailService = null;
        // On CloneNotSupportedException the error is printed and null is returned.
        try {
            cdeDetailService = (CDEDETAILSERVICE)super.clone();
        } catch(CloneNotSupportedException e) {
            e.printStackTrace(System.err);
        }
        return cdeDetailService;
    }
}
