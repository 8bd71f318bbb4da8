package lorririo.example.av.sitebookandroid.modelClasses;

import java.io.Serializable;

/**
 * A mobile app (a form) of a site, handed to the form details screen as the "SITE_DATA" extra.
 */
public class SMobileApp implements Serializable {
    private final int mobileAppId;
    private final String mobileAppName;

    public SMobileApp(int mobileAppId, String mobileAppName) {
        this.mobileAppId = mobileAppId;
        this.mobileAppName = mobileAppName;
    }

    public int getMobileAppId() {
        return mobileAppId;
    }

    public String getMobileAppName() {
        return mobileAppName;
    }
}
