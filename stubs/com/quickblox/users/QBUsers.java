// Stand-in for the QuickBlox SDK: an in-memory user store with sign-up, sign-in and the current user.
package com.quickblox.users;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.core.server.Performer;
import com.quickblox.users.model.QBUser;

import java.util.HashMap;
import java.util.Map;

public class QBUsers {
    private static final Map<String, QBUser> USERS = new HashMap<>();
    private static int lastId;
    private static QBUser currentUser;

    public static Performer<QBUser> signUp(final QBUser user) {
        return new Request() {
            @Override
            QBUser execute() throws QBResponseException {
                if (USERS.containsKey(user.getLogin())) {
                    throw new QBResponseException(422, "login has already been taken");
                }
                QBUser stored = copy(user);
                // Ids start at 1 and rise by one per sign-up; no user is ever removed, so none is
                // reused.
                stored.setId(++lastId);
                stored.setPassword(user.getPassword());
                USERS.put(stored.getLogin(), stored);
                return copy(stored);
            }
        };
    }

    public static Performer<QBUser> signIn(final QBUser user) {
        return new Request() {
            @Override
            QBUser execute() throws QBResponseException {
                QBUser stored = USERS.get(user.getLogin());
                // Unknown login, missing password and wrong password all give the same 401.
                if (stored == null || user.getPassword() == null || !user.getPassword().equals(stored.getPassword())) {
                    throw new QBResponseException(401, "Unauthorized");
                }
                currentUser = stored;
                return copy(stored);
            }
        };
    }

    /**
     * Acts at once and returns nothing, where QuickBlox returns a request to perform;
     * QBChatService's user is left as is.
     */
    public static void signOut() {
        currentUser = null;
    }

    public static QBUser getCurrentUser() {
        return currentUser == null ? null : copy(currentUser);
    }

    // Without the password.
    private static QBUser copy(QBUser user) {
        QBUser copy = new QBUser();
        copy.setId(user.getId());
        copy.setLogin(user.getLogin());
        copy.setFullName(user.getFullName());
        if (user.getTags() != null) {
            StringifyArrayList<String> tags = new StringifyArrayList<>();
            tags.addAll(user.getTags());
            copy.setTags(tags);
        }
        return copy;
    }

    private abstract static class Request implements Performer<QBUser> {
        abstract QBUser execute() throws QBResponseException;

        @Override
        public void performAsync(final QBEntityCallback<QBUser> callback) {
            QBUser user = null;
            QBResponseException failure = null;
            try {
                user = execute();
            } catch (QBResponseException e) {
                failure = e;
            }
            if (callback == null) {
                return;
            }
            final QBUser result = user;
            final QBResponseException error = failure;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (error != null) {
                        callback.onError(error);
                    } else {
                        callback.onSuccess(result, new Bundle());
                    }
                }
            });
        }
    }
}
