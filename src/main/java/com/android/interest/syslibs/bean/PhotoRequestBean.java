/*
 * Serializable payload holding a boxed processed flag, which stays null until it is set, and a
 * list of signed ids. Both fields are package-private and reached through plain getters and
 * setters.
 */
package com.android.interest.syslibs.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PhotoRequestBean implements Serializable {


    /**
     * processed : true
     * signed_ids : ["string"]
     */

    Boolean processed;
    ArrayList<String> signed_ids;

    public Boolean getProcessed() {
        return processed;
    }

    public void setProcessed(Boolean processed) {
        this.processed = processed;
    }

    public ArrayList<String> getSigned_ids() {
        return signed_ids;
    }

    public void setSigned_ids(ArrayList<String> signed_ids) {
        this.signed_ids = signed_ids;
    }
}
