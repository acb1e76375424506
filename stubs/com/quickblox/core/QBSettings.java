// Stand-in for the QuickBlox SDK: keeps the application credentials.
package com.quickblox.core;

import android.content.Context;

public class QBSettings {
    private static final QBSettings INSTANCE = new QBSettings();
    private String applicationId;
    private String authKey;
    private String authSecret;
    private String accountKey;

    public static QBSettings getInstance() {
        return INSTANCE;
    }

    /**
     * Only stores the credentials; nothing here reads them back.
     */
    public void init(Context ctx, String applicationId, String authKey, String authSecret) {
        this.applicationId = applicationId;
        this.authKey = authKey;
        this.authSecret = authSecret;
    }

    public void setAccountKey(String accountKey) {
        this.accountKey = accountKey;
    }
}
