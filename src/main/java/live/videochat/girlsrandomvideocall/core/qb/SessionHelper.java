/*
 * Ends the QuickBlox session in three steps: it logs out of chat, signs the user out, and drops
 * the call session held by QbSessionManager.
 */
package live.videochat.girlsrandomvideocall.core.qb;

import android.content.Context;

import com.quickblox.chat.QBChatService;
import com.quickblox.users.QBUsers;

import live.videochat.girlsrandomvideocall.core.utils.QbSessionManager;

public class SessionHelper {
    public static void clearSession(Context context) {
        QBChatService.getInstance().logout();
        QBUsers.signOut();
        QbSessionManager.getInstance(context).setCurrentSession(null);
    }
}
