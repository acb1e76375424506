/*
 * Small wrapper around the QBChatService singleton that exposes only login and logout.
 */
package live.videochat.girlsrandomvideocall.core.utils;

import com.quickblox.chat.QBChatService;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.users.model.QBUser;

public class ChatService {
    /**
     * Takes the SDK singleton once, when this wrapper is built.
     */
    private final QBChatService chatService = QBChatService.getInstance();

    public void login(QBUser user, QBEntityCallback<Void> callback) {
        chatService.login(user, callback);
    }

    public void logout() {
        chatService.logout();
    }
}
