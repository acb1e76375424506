// Stand-in for the QuickBlox SDK: push events delivered to the inboxes of subscribed users.
package com.quickblox.messages;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.server.Performer;
import com.quickblox.messages.model.QBEvent;
import com.quickblox.messages.services.SubscribeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QBPushNotifications {
    private static final Map<Integer, List<QBEvent>> INBOXES = new HashMap<>();

    public static Performer<QBEvent> createEvent(final QBEvent event) {
        return new Performer<QBEvent>() {
            @Override
            public void performAsync(final QBEntityCallback<QBEvent> callback) {
                // Delivery is immediate, before the callback is posted, and reaches only ids
                // subscribed at that moment.
                for (Integer userId : event.getUserIds()) {
                    if (SubscribeService.isSubscribed(userId)) {
                        inbox(userId).add(event);
                    }
                }
                if (callback == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(event, new Bundle());
                    }
                });
            }
        };
    }

    /**
     * QuickBlox has no such call; here an inbox is read back as a copy.
     */
    public static List<QBEvent> getEvents(int userId) {
        return new ArrayList<>(inbox(userId));
    }

    private static List<QBEvent> inbox(int userId) {
        List<QBEvent> events = INBOXES.get(userId);
        if (events == null) {
            events = new ArrayList<>();
            INBOXES.put(userId, events);
        }
        return events;
    }
}
