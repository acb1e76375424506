package live.videochat.girlsrandomvideocall.core.utils;

import android.content.Context;

import live.videochat.girlsrandomvideocall.core.base.utils.SharedPrefsHelper;
import live.videochat.girlsrandomvideocall.core.qb.SessionHelper;
import live.videochat.girlsrandomvideocall.util.AppPrefs;

/**
 * Signs the user out locally: the login flag, the saved QuickBlox user and the QuickBlox sessions.
 */
public class LogoutHelper {
    public static void logout(Context context) {
        AppPrefs.putBoolean(AppPrefs.KEY_LOGGED_IN, false, context);
        SharedPrefsHelper.getInstance().removeQbUser();
        SessionHelper.clearSession(context);
    }
}
