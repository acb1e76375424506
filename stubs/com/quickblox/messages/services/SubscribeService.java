// Stand-in for the QuickBlox SDK: push subscriptions of chat-logged-in users, kept in memory.
package com.quickblox.messages.services;

import android.content.Context;

import com.quickblox.chat.QBChatService;
import com.quickblox.users.model.QBUser;

import java.util.HashSet;
import java.util.Set;

public class SubscribeService {
    private static final Set<Integer> SUBSCRIBED = new HashSet<>();

    /**
     * Ignores both arguments and records only the chat user's id; with nobody logged in it does
     * nothing, where QuickBlox registers the device.
     */
    public static void subscribeToPushes(Context ctx, boolean showNotification) {
        QBUser user = QBChatService.getInstance().getUser();
        if (user != null) {
            SUBSCRIBED.add(user.getId());
        }
    }

    public static void unSubscribeFromPushes(Context ctx) {
        QBUser user = QBChatService.getInstance().getUser();
        if (user != null) {
            SUBSCRIBED.remove(user.getId());
        }
    }

    public static boolean isSubscribed(int userId) {
        return SUBSCRIBED.contains(userId);
    }
}
