/*
 * Thin static wrappers that start QuickBlox user sign-up or sign-in asynchronously and hand the
 * resulting QBUser, or the error, to the caller's callback.
 */
package live.videochat.girlsrandomvideocall.activities;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

public class AuthManager {
    public static void signUp(QBUser user, QBEntityCallback<QBUser> callback) {
        QBUsers.signUp(user).performAsync(callback);
    }

    public static void signIn(QBUser user, QBEntityCallback<QBUser> callback) {
        QBUsers.signIn(user).performAsync(callback);
    }
}
