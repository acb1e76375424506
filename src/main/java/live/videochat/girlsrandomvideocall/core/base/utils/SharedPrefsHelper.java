/*
 * Singleton store for the signed-in QuickBlox user, backed by the private "qb_session" preferences
 * file. saveQbUser writes id, login, password, full name and comma-joined tags, and getCurrentUser
 * rebuilds a QBUser from them. removeQbUser deletes just those keys, while clearAllData also wipes
 * anything stored through save.
 */
package live.videochat.girlsrandomvideocall.core.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.users.model.QBUser;

import java.util.Arrays;

import live.videochat.girlsrandomvideocall.App;

public class SharedPrefsHelper {
    private static final String QB_USER_ID = "qb_user_id";
    private static final String QB_USER_LOGIN = "qb_user_login";
    private static final String QB_USER_PASSWORD = "qb_user_password";
    private static final String QB_USER_FULL_NAME = "qb_user_full_name";
    private static final String QB_USER_TAGS = "qb_user_tags";

    private static SharedPrefsHelper instance;

    /**
     * The preferences are fetched on every call through App's instance, so they may only be used
     * after App.onCreate.
     */
    private SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences("qb_session", Context.MODE_PRIVATE);
    }

    /**
     * Lazily created under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized SharedPrefsHelper getInstance() {
        if (instance == null) {
            instance = new SharedPrefsHelper();
        }
        return instance;
    }

    public void save(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    /**
     * The id is unboxed to an int, so it must be set. Tags are stored joined by commas, so a user
     * with tags "a" and "b" is stored as "a,b".
     */
    public void saveQbUser(QBUser user) {
        prefs().edit()
                .putInt(QB_USER_ID, user.getId())
                .putString(QB_USER_LOGIN, user.getLogin())
                .putString(QB_USER_PASSWORD, user.getPassword())
                .putString(QB_USER_FULL_NAME, user.getFullName())
                .putString(QB_USER_TAGS, TextUtils.join(",", user.getTags()))
                .apply();
    }

    public QBUser getCurrentUser() {
        // Whether a user is saved depends only on the id key.
        if (!prefs().contains(QB_USER_ID)) {
            return null;
        }
        QBUser user = new QBUser();
        user.setId(prefs().getInt(QB_USER_ID, 0));
        user.setLogin(prefs().getString(QB_USER_LOGIN, null));
        user.setPassword(prefs().getString(QB_USER_PASSWORD, null));
        user.setFullName(prefs().getString(QB_USER_FULL_NAME, null));
        StringifyArrayList<String> tags = new StringifyArrayList<String>();
        String joinedTags = prefs().getString(QB_USER_TAGS, "");
        // Needed because "".split(",") gives one empty element, which would otherwise come back as
        // a single empty tag. Tags that themselves contain a comma come back split into several.
        if (!joinedTags.isEmpty()) {
            tags.addAll(Arrays.asList(joinedTags.split(",")));
        }
        user.setTags(tags);
        return user;
    }

    /**
     * Leaves keys written through save untouched.
     */
    public void removeQbUser() {
        prefs().edit()
                .remove(QB_USER_ID)
                .remove(QB_USER_LOGIN)
                .remove(QB_USER_PASSWORD)
                .remove(QB_USER_FULL_NAME)
                .remove(QB_USER_TAGS)
                .apply();
    }

    public void clearAllData() {
        prefs().edit().clear().apply();
    }
}
