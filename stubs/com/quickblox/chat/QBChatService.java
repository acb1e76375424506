// Stand-in for the QuickBlox SDK: chat login, checked against the QBUsers store.
package com.quickblox.chat;

import android.os.Bundle;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

public class QBChatService {
    private static final QBChatService INSTANCE = new QBChatService();
    private QBUser user;

    public static QBChatService getInstance() {
        return INSTANCE;
    }

    // Checks login and password through QBUsers.signIn, so the user also becomes its current user.
    public void login(final QBUser user, final QBEntityCallback<Void> callback) {
        QBUsers.signIn(user).performAsync(new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser result, Bundle params) {
                // A caller whose user has no id or a different one gets 401 even with the right
                // password.
                if (!result.getId().equals(user.getId())) {
                    onError(new QBResponseException(401, "Unauthorized"));
                    return;
                }
                QBChatService.this.user = result;
                if (callback != null) {
                    callback.onSuccess(null, params);
                }
            }

            @Override
            public void onError(QBResponseException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    public QBUser getUser() {
        return user;
    }

    public void logout() {
        user = null;
    }
}
