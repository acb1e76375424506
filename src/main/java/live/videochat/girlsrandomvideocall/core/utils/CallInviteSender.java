/*
 * Sends a push event telling the given QuickBlox users that the caller is calling them.
 */
package live.videochat.girlsrandomvideocall.core.utils;

import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.messages.QBPushNotifications;
import com.quickblox.messages.model.QBEvent;

import java.util.List;

public class CallInviteSender {
    public static void send(List<Integer> opponents, String callerName) {
        StringifyArrayList<Integer> userIds = new StringifyArrayList<Integer>();
        userIds.addAll(opponents);
        QBEvent event = new QBEvent();
        event.setUserIds(userIds);
        event.setMessage(callerName + " is calling you");
        // Fire-and-forget: no callback is passed, so the caller never learns whether the push was
        // sent.
        QBPushNotifications.createEvent(event).performAsync(null);
    }
}
