/*
 * Logs the local user out. It clears the logged-in flag, removes the stored QuickBlox user and
 * then ends the QuickBlox session, so later isLoggedIn checks fail and no saved credentials
 * remain.
 */
package live.videochat.girlsrandomvideocall.core.utils;

import android.content.Context;

import live.videochat.girlsrandomvideocall.core.base.utils.SharedPrefsHelper;
import live.videochat.girlsrandomvideocall.core.qb.SessionHelper;
import live.videochat.girlsrandomvideocall.util.AppPrefs;

public class LogoutHelper {
    public static void logout(Context context) {
        AppPrefs.putBoolean(AppPrefs.KEY_LOGGED_IN, false, context);
        SharedPrefsHelper.getInstance().removeQbUser();
        SessionHelper.clearSession(context);
    }
}
