/*
 * Base for screens that need the chat service, a DataStore and the shared-preferences session.
 * onCreate fills all three after super.onCreate, so a subclass may use them only once its own
 * onCreate has called super. refreshSubtitle reads the session and writes the title and subtitle
 * to the action bar.
 */
package live.videochat.girlsrandomvideocall.activities;

import android.os.Bundle;

import live.videochat.girlsrandomvideocall.App;
import live.videochat.girlsrandomvideocall.R;
import live.videochat.girlsrandomvideocall.core.base.data.DataStore;
import live.videochat.girlsrandomvideocall.core.base.ui.activity.AppActivityBase;
import live.videochat.girlsrandomvideocall.core.base.utils.SharedPrefsHelper;
import live.videochat.girlsrandomvideocall.core.utils.ChatService;

public abstract class BaseActivity extends AppActivityBase {

    protected ChatService chatService;
    protected DataStore dataStore;
    SharedPrefsHelper session;
    /**
     * The title comes from the stored room name and the subtitle from the current user's full
     * name, and both fall back to an empty string; for example, with no user the subtitle is the
     * formatted text with an empty name.
     */
    public void refreshSubtitle() {
        String currentRoomName = session.getString("current_room_name", "");
        String userName = (session.getCurrentUser() != null) ? session
                .getCurrentUser().getFullName()
                : "";
        setActionBarTitle(currentRoomName);

        setSubtitle(String.format(getString(R.string.subtitle_text_logged_in_as), userName));
    }

    public void setSubtitle(String subTitle) {
        if (actionBar != null) {
            actionBar.setSubtitle(subTitle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        chatService = App.getInstance().getChatService();
        session = SharedPrefsHelper.getInstance();
        dataStore = new DataStore();
    }
}
