package live.videochat.girlsrandomvideocall.core.utils;

import com.quickblox.chat.QBChatService;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.users.model.QBUser;

/**
 * The app's chat login over QuickBlox.
 */
public class ChatService {
    private final QBChatService chatService = QBChatService.getInstance();

    public void login(QBUser user, QBEntityCallback<Void> callback) {
        chatService.login(user, callback);
    }

    public void logout() {
        chatService.logout();
    }

    public boolean isLoggedIn() {
        return chatService.isLoggedIn();
    }
}
