/*
 * Application singleton that holds the app-wide configuration and shared services, and shows
 * simple alert dialogs. Server-supplied values are written into its public fields.
 * setupCredentials and setupServices must run before QuickBlox calls or getChatService are used.
 * Other classes reach it through getInstance, including the call screen, which registers itself in
 * activeCallScreen. releaseResources undoes the session side: it logs out of chat, stops
 * CallingService and drops the current call session.
 */
package live.videochat.girlsrandomvideocall;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.quickblox.core.QBSettings;

import live.videochat.girlsrandomvideocall.activities.CallingActivity;
import live.videochat.girlsrandomvideocall.activities.FindUserActivity;
import live.videochat.girlsrandomvideocall.core.utils.ChatService;
import live.videochat.girlsrandomvideocall.core.utils.QbSessionManager;
import live.videochat.girlsrandomvideocall.qb.service.CallingService;
import live.videochat.girlsrandomvideocall.util.AppPrefs;
import live.videochat.girlsrandomvideocall.util.ads.AdManager;

public class App extends Application {
    /**
     * Set only in onCreate, so getInstance returns null for anything that runs before the
     * Application is created.
     */
    private static App instance;

    /**
     * Passed to QBSettings as a string by setupCredentials, together with the key, secret and
     * account key below; all four must be filled in before that call.
     */
    public long applicationId;
    public long fabSId;
    public String authenticationKey;
    public String authenticationSecret;
    public String accountKeyId;
    /**
     * Used by ApiClient as the Retrofit base URL; a change here makes ApiClient build a new
     * client.
     */
    public String webApiSs;
    public String webAppDeveloper;
    public String webAppEmail;
    /**
     * This field, webAppEmail and webAppDeveloper are turned into URIs by OptionsMoreActivity when
     * the user taps an entry, so they must be set before then.
     */
    public String webAppPrivacyPolicy;
    public String webAppVersion;
    public boolean isLatestVersion = true;
    public boolean shouldCheckStatus;
    public FindUserActivity findUserActivity;
    /**
     * Points at the open call screen. CallingActivity sets it in onCreate and clears it in
     * onDestroy only while it still points at that same activity.
     */
    public CallingActivity activeCallScreen;
    public AdManager adManager;
    private ChatService chatService;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published before any other setup so that code reached from here on can already use
        // getInstance.
        instance = this;
    }

    public ChatService getChatService() {
        return chatService;
    }

    public boolean isLoggedIn() {
        // Reads the flag from the "app_prefs" file; it defaults to false when the key has never
        // been written, and LogoutHelper resets it to false.
        return AppPrefs.getBoolean(AppPrefs.KEY_LOGGED_IN, false, this);
    }

    public void setupCredentials() {
        // The QuickBlox SDK expects the application id as a string, hence String.valueOf; an unset
        // id is sent as "0".
        QBSettings.getInstance().init(this, String.valueOf(applicationId), authenticationKey, authenticationSecret);
        QBSettings.getInstance().setAccountKey(accountKeyId);
    }

    public void setupServices() {
        // Creates the wrapper that CallingService and releaseResources use; until this runs,
        // getChatService returns null.
        chatService = new ChatService();
    }

    public void initGoogleAds() {
        MobileAds.initialize(this);
        // The ad manager is created only after the Mobile Ads SDK has been initialised.
        adManager = new AdManager(this);
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives a null NetworkInfo, which counts as offline here, just as a
        // network that is not yet connected does.
        return info != null && info.isConnected();
    }

    public void showMessage(Activity activity, String title, String message) {
        showDialog(activity, title, message, new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                // Only the dialog's own button dismisses it, because the dialog is built
                // non-cancelable.
                if (view.getId() == R.id.btnDialog) {
                    dialog.dismiss();
                }
            }
        });
    }

    public void showUpdateDialog(final Activity activity, String title, String message) {
        showDialog(activity, title, message, new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                if (view.getId() == R.id.btnDialog) {
                    String packageName = activity.getPackageName();
                    try {
                        // Tries the Play Store app first, using the market scheme and this
                        // package's name.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    } catch (ActivityNotFoundException e) {
                        // With no store app installed, the same listing is opened in a browser. A
                        // device with no browser either would throw here, since this call is not
                        // caught.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    }
                }
            }
        });
    }

    // DialogPlus shows one dialog at a time on a screen: this one waits until the one before has gone.
    public void showWhenFree(final DialogPlus dialog) {
        if (!dialog.isShowing()) {
            dialog.show();
            return;
        }
        // Re-checks every 100 ms on the main looper, with no limit, for as long as isShowing stays
        // true.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                showWhenFree(dialog);
            }
        }, 100);
    }

    private void showDialog(Activity activity, String title, String message, OnClickListener listener) {
        DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(new ViewHolder(R.layout.alert_dialog))
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .setOnClickListener(listener)
                .create();
        // The title and message are written after showWhenFree returns, so a dialog that is shown
        // straight away gets its text while it is already visible. The layout must contain
        // dialogtitle and tvContent.
        showWhenFree(dialog);
        ((TextView) dialog.findViewById(R.id.dialogtitle)).setText(title);
        ((TextView) dialog.findViewById(R.id.tvContent)).setText(message);
    }

    /**
     * Can run when setupServices was never called: the chat logout is skipped when chatService is
     * null, and the service stop and the session reset still happen.
     */
    public void releaseResources() {
        if (chatService != null) {
            chatService.logout();
        }
        CallingService.stop(this);
        QbSessionManager.getInstance(this).setCurrentSession(null);
    }
}
