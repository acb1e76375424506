/*
 * Drives app startup. onCreate logs out any session, copies three launch extras into static fields
 * and, when a DNS lookup succeeds within four seconds, fetches Firebase Remote Config. On
 * completion, applyRemoteConfig copies the values into App fields and AppPrefs, sets up
 * credentials and services, and calls checkVersion. checkVersion compares the installed version
 * with the remote one, starts Google ads if enabled and calls checkPermissions. checkPermissions
 * either continues through onPermissionsGranted or requests permissions, and
 * onRequestPermissionsResult handles the answer. navigateNext hands the stored extras to
 * SigninActivity, and error dialogs recreate the activity to start over.
 */
package live.videochat.girlsrandomvideocall.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import live.videochat.girlsrandomvideocall.App;
import live.videochat.girlsrandomvideocall.R;
import live.videochat.girlsrandomvideocall.core.base.ui.activity.GatedActivityBase;
import live.videochat.girlsrandomvideocall.core.utils.LogoutHelper;
import live.videochat.girlsrandomvideocall.util.AppPrefs;

public class SplashScreenActivity extends GatedActivityBase {
    /**
     * Static copies of the package_name, browser_link and youtube_id extras. They are refreshed in
     * each onCreate and passed to SigninActivity by navigateNext; a missing extra gives null.
     */
    static String youtubeId;
    static String browserLink;
    static String packageName;
    /**
     * Set only when hasInternet succeeds. applyRemoteConfig relies on it, and it can do so because
     * applyRemoteConfig is reached only through fetchRemoteConfig, which is started in that same
     * branch.
     */
    private FirebaseRemoteConfig remoteConfig;

    /**
     * Posting with delay 0 runs the fetch on the main looper after onCreate returns. The listener
     * is bound to this activity and calls applyRemoteConfig whether or not the fetch succeeded, so
     * a failed fetch uses the last activated or default values.
     */
    private void fetchRemoteConfig() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                remoteConfig.fetchAndActivate()
                        .addOnCompleteListener(SplashScreenActivity.this,
                                new OnCompleteListener<Boolean>() {
                                    @Override
                                    public void onComplete(Task<Boolean> task) {
                                        applyRemoteConfig();
                                    }
                                });

            }
        }, 0);
    }

    /**
     * Runs from the fetch listener; every value read here comes from the config activated by that
     * fetch.
     */
    private void applyRemoteConfig() {

        // An empty authentication key counts as unusable config: the local config is reset, a
        // dialog offers a restart, and nothing below runs.
        if (remoteConfig.getString("fab_authentication_key").equals("")) {
            FirebaseRemoteConfig.getInstance().reset();
            showAlertDialog(SplashScreenActivity.this, "Something went wrong!", "Please try again to get connected");
            return;
        }


        // Both values must be decimal integers; Long.parseLong throws NumberFormatException
        // otherwise, and nothing in this method catches it.
        App.getInstance().applicationId = Long.parseLong(remoteConfig.getString("fab_application_id"));
        App.getInstance().fabSId = Long.parseLong(remoteConfig.getString("fab_s_id"));
        App.getInstance().authenticationKey = remoteConfig.getString("fab_authentication_key");
        App.getInstance().authenticationSecret = remoteConfig.getString("fab_authentication_secret");
        App.getInstance().accountKeyId = remoteConfig.getString("fab_account_key_id");
        App.getInstance().webApiSs = remoteConfig.getString("fabric_web_api_ss");
        App.getInstance().webAppDeveloper = remoteConfig.getString("fab_web_app_developer");
        App.getInstance().webAppEmail = remoteConfig.getString("fab_web_app_email");
        App.getInstance().webAppPrivacyPolicy = remoteConfig.getString("fab_web_app_privacy_policy");
        App.getInstance().webAppVersion = remoteConfig.getString("fab_web_app_version");

        // The KEY_USE_ADX value written here later decides in checkVersion whether Google ads
        // start.
        AppPrefs.putBoolean(AppPrefs.KEY_USE_ADX, remoteConfig.getBoolean("fab_google_ad"), SplashScreenActivity.this);
        AppPrefs.putString("FAB_WEB_ADX_OPEN", remoteConfig.getString("fab_web_adx_open"), SplashScreenActivity.this);
        AppPrefs.putString("FAB_WEB_ADX_BANNER", remoteConfig.getString("fab_web_adx_banner"), SplashScreenActivity.this);
        AppPrefs.putString("FAB_WEB_ADX_INTERSTITIAL", remoteConfig.getString("fab_web_adx_interstitial"), SplashScreenActivity.this);
        AppPrefs.putString("FAB_WEB_ADX_NATIVE", remoteConfig.getString("fab_web_adx_native"), SplashScreenActivity.this);
        AppPrefs.putString("FAB_WEB_APPLOVIN_BANNER", remoteConfig.getString("fab_web_applovin_banner"), SplashScreenActivity.this);
        AppPrefs.putString("FAB_WEB_APPLOVIN_INTERSTITIAL", remoteConfig.getString("fab_web_applovin_interstitial"), SplashScreenActivity.this);
        AppPrefs.putString("FAB_WEB_APPLOVIN_NATIVE", remoteConfig.getString("fab_web_applovin_native"), SplashScreenActivity.this);

        AppPrefs.putBoolean("fab_show_blur", remoteConfig.getBoolean("fab_show_blur"), SplashScreenActivity.this);


        AppPrefs.putBoolean("FAB_WEB_DIALOG_SHOW", remoteConfig.getBoolean("fab_web_dialog_show"), SplashScreenActivity.this);
        AppPrefs.putString("FAB_WEB_DIALOG_TITLE", remoteConfig.getString("fab_web_dialog_title"), SplashScreenActivity.this);
        AppPrefs.putString("FAB_WEB_DIALOG_APP_LOGO", remoteConfig.getString("fab_web_dialog_app_logo"), SplashScreenActivity.this);
        AppPrefs.putString("FAB_WEB_DIALOG_APP_NAME", remoteConfig.getString("fab_web_dialog_app_name"), SplashScreenActivity.this);
        AppPrefs.putString("FAB_WEB_DIALOG_APP_DESCRIPTION", remoteConfig.getString("fab_web_dialog_app_description"), SplashScreenActivity.this);
        AppPrefs.putString("FAB_WEB_DIALOG_URL", remoteConfig.getString("fab_web_dialog_url"), SplashScreenActivity.this);

        // An empty ad count from config is stored as "2"; any other value is stored unchanged.
        if (remoteConfig.getString("fab_ad_count").equals("")) {
            AppPrefs.putString("fab_ad_count", "2", SplashScreenActivity.this);
        } else {

            AppPrefs.putString("fab_ad_count", remoteConfig.getString("fab_ad_count"), SplashScreenActivity.this);
        }
        // Order matters: setupCredentials and setupServices run only after the App fields above
        // are filled, and checkVersion needs webAppVersion from the same step.
        App.getInstance().setupCredentials();
        App.getInstance().setupServices();
        checkVersion();
    }


    /**
     * Forwards the extras captured in onCreate and then finishes, so going back does not return to
     * the splash screen.
     */
    @Override
    protected void navigateNext() {
        SigninActivity.launch(this, packageName, browserLink, youtubeId);
        finish();
    }

    /**
     * Both versions are compared part by part between the dots; a missing part counts as 0. Each
     * part is parsed with German rules, where "," is the decimal mark, so "1,5" gives 1.5. On any
     * parse error, isLatestVersion is left unchanged and startup continues.
     */
    public void checkVersion() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = info.versionName;

            NumberFormat f = NumberFormat.getInstance(Locale.GERMAN);
            String[] parts = version.split("\\."), webParts = App.getInstance().webAppVersion.split("\\.");
            // The loop stops at the first unequal part. Example: installed "1.2.3" against remote
            // "1.3" compares 1=1, then 2<3, so isLatestVersion becomes false. "1.10" against "1.9"
            // compares 10>9 numerically and leaves it unchanged.
            for (int i = 0; i < Math.max(parts.length, webParts.length); i++) {
                double part = i < parts.length ? f.parse(parts[i]).doubleValue() : 0;
                double webPart = i < webParts.length ? f.parse(webParts[i]).doubleValue() : 0;

                if (part != webPart) {
                    if (part < webPart) {
                        App.getInstance().isLatestVersion = false;
                    }
                    break;
                }
            }

        } catch (Exception e) {
        }
        // With no stored KEY_USE_ADX, the default true starts ads; this step runs even when the
        // version comparison threw.
        if (AppPrefs.getBoolean(AppPrefs.KEY_USE_ADX, true, SplashScreenActivity.this)) {
            App.getInstance().initGoogleAds();
        }

        // Permissions are requested only after config, version and ads setup, so
        // onPermissionsGranted runs with App already configured.
        checkPermissions();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageName = getIntent().getStringExtra("package_name");
        browserLink = getIntent().getStringExtra("browser_link");
        youtubeId = getIntent().getStringExtra("youtube_id");
        // Logout runs on every creation, including the one triggered by recreate from an error
        // dialog.
        LogoutHelper.logout(getApplicationContext());

        //firebase remote config
        if (hasInternet()) {

            remoteConfig = FirebaseRemoteConfig.getInstance();
            // Fetched values are reused for up to 3600 seconds; a fetchAndActivate inside that
            // window gets the cached set.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build();
            remoteConfig.setConfigSettingsAsync(configSettings);

            fetchRemoteConfig();
        } else {
            // Without internet, only a message is shown; this screen does not retry on its own.
            App.getInstance().showMessage(SplashScreenActivity.this, "Internet Requires!", "Internet requires to get connected..");
        }
    }

    /**
     * Resolves a fixed host name on a separate thread and waits at most 4000 ms, blocking the
     * caller's thread during the wait. A timeout, interruption, lookup failure or execution error
     * leaves inetAddress null, which gives false.
     */
    public boolean hasInternet() {
        boolean result = true;
        InetAddress inetAddress = null;
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            Future<InetAddress> future = executor.submit(new Callable<InetAddress>() {
                @Override
                public InetAddress call() {
                    try {
                        return InetAddress.getByName("google.com");
                    } catch (UnknownHostException e) {
                        return null;
                    }
                }
            });
            // When get throws on timeout, the cancel below is skipped and the lookup keeps running
            // until it ends by itself.
            inetAddress = future.get(4000, TimeUnit.MILLISECONDS);
            future.cancel(true);
        } catch (InterruptedException unused) {

        } catch (ExecutionException unused) {
        } catch (TimeoutException unused) {
        }
        // Lets the worker thread end once its lookup returns, instead of keeping the executor
        // alive.
        executor.shutdown();

        if (inetAddress == null || inetAddress.equals("")) {
            result = false;
        }
        return result;
    }


    /**
     * Unlike the dialog in FindUserActivity, this one is cancelable. Its button recreates the
     * activity, which runs onCreate again and so restarts the whole startup flow.
     */
    public void showAlertDialog(Context context, String title, String desc) {

        ViewHolder customView = new ViewHolder(R.layout.alert_dialog);
        final DialogPlus dialog
                = DialogPlus.newDialog(context)
                .setContentHolder(customView)
                .setGravity(Gravity.CENTER)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {

                        if (view.getId() == R.id.btnDialog) {

                            dialog.dismiss();

                            recreate();
                        }
                    }
                }).setCancelable(true)
                .create();


        dialog.show();

        TextView tvContent = (TextView) dialog.findViewById(R.id.tvContent);
        tvContent.setText(desc);
        TextView dialogtitle = (TextView) dialog.findViewById(R.id.dialogtitle);
        dialogtitle.setText(title);

    }

    /**
     * Below API 23, permissions are granted at install, so startup continues at once. Otherwise
     * each permission is checked, and if any is missing the full list is requested under code 1.
     * On API 31 and above, BLUETOOTH_CONNECT is added, giving five entries instead of four.
     */
    public void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int read_phone_state = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            int camerapermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int modifyaudiopermission = ContextCompat.checkSelfPermission(this, Manifest.permission.MODIFY_AUDIO_SETTINGS);
            int recordaudiopermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            // This result is used only on API 31 and above, where the permission exists.
            int bluetooth_connect = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {


                if (read_phone_state == PackageManager.PERMISSION_GRANTED && camerapermission == PackageManager.PERMISSION_GRANTED
                        && modifyaudiopermission == PackageManager.PERMISSION_GRANTED
                        && recordaudiopermission == PackageManager.PERMISSION_GRANTED
                        && bluetooth_connect == PackageManager.PERMISSION_GRANTED) {
                    onPermissionsGranted();
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT}, 1);
                }


            } else {
                if (read_phone_state == PackageManager.PERMISSION_GRANTED && camerapermission == PackageManager.PERMISSION_GRANTED
                        && modifyaudiopermission == PackageManager.PERMISSION_GRANTED
                        && recordaudiopermission == PackageManager.PERMISSION_GRANTED) {
                    onPermissionsGranted();
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO}, 1);
                }
            }
        } else {
            onPermissionsGranted();
        }
    }

    /**
     * A cancelled request with an empty array, or a denial that the system may still ask about,
     * asks again with the same list. Otherwise a dialog says so, and its button starts again. The
     * length checks (5 or 4) must match the lists built in checkPermissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                boolean askAgain = grantResults.length == 0;
                // Example: if the camera is denied while the system would still show a rationale,
                // askAgain becomes true and the list is requested again. If it was denied for
                // good, askAgain stays false and the dialog appears.
                for (int i = 0; i < grantResults.length; i++) {
                    askAgain |= grantResults[i] != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(permissions[i]);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                    // grantResults follows the order of the requested array, so index 1 is CAMERA
                    // and index 4 is BLUETOOTH_CONNECT.
                    if (grantResults.length == 5
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                            grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                            grantResults[2] == PackageManager.PERMISSION_GRANTED &&
                            grantResults[3] == PackageManager.PERMISSION_GRANTED &&
                            grantResults[4] == PackageManager.PERMISSION_GRANTED) {
                        onPermissionsGranted();
                    } else if (askAgain) {

                        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT}, 1);

                    } else {
                        // Reached after a denial for good, or a partial answer with no rationale;
                        // the dialog button recreates the activity and starts over.
                        showAlertDialog(this, "Permissions Requires!", "Allow the camera, microphone and phone permissions in the app's settings, then try again.");
                    }
                } else {
                    if (grantResults.length == 4
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                            grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                            grantResults[2] == PackageManager.PERMISSION_GRANTED

                            && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                        onPermissionsGranted();
                    } else if (askAgain) {

                        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO}, 1);
                    } else {
                        showAlertDialog(this, "Permissions Requires!", "Allow the camera, microphone and phone permissions in the app's settings, then try again.");
                    }
                }

                return;
            }

            // Other request codes go to the base class.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
