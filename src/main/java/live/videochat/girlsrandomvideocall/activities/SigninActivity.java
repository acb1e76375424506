/*
 * Runs the sign-in screen of a random video chat app, from entering a nickname to opening the
 * partner search. A tap on the start button sends the device id, nickname and gender to the
 * backend with Retrofit, then signs up or signs in a QuickBlox user built from the returned user
 * id. It starts CallingService, waits for the login result in onActivityResult, signs in again,
 * and reports the QuickBlox id back to the backend before opening FindUserActivity, often behind
 * an interstitial ad. Shared fields carry state between these asynchronous steps, chiefly
 * androidId, qbUser and loadingDialog, and every failure step hides loadingDialog and shows the
 * form again. The back key opens an exit dialog that shows a native ad from either Google AdX or
 * AppLovin MAX, depending on a stored flag.
 */
package live.videochat.girlsrandomvideocall.activities;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.users.model.QBUser;

import live.videochat.girlsrandomvideocall.App;
import live.videochat.girlsrandomvideocall.R;
import live.videochat.girlsrandomvideocall.api.ApiClient;
import live.videochat.girlsrandomvideocall.api.ApiService;
import live.videochat.girlsrandomvideocall.core.base.utils.KeyboardUtils;
import live.videochat.girlsrandomvideocall.core.base.utils.SharedPrefsHelper;
import live.videochat.girlsrandomvideocall.core.qb.EntityCallbackAdapter;
import live.videochat.girlsrandomvideocall.core.qb.SessionHelper;
import live.videochat.girlsrandomvideocall.model.login.MainLogin;
import live.videochat.girlsrandomvideocall.qb.service.CallingService;
import live.videochat.girlsrandomvideocall.service.InspectService;
import live.videochat.girlsrandomvideocall.util.AppPrefs;
import live.videochat.girlsrandomvideocall.util.TermsReminder;
import live.videochat.girlsrandomvideocall.util.ads.BannerAdLoader;
import live.videochat.girlsrandomvideocall.util.ads.InterstitialAdHelper;

import net.igenius.customcheckbox.CustomCheckBox;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements MaxAdRevenueListener so that the activity itself can be registered as the revenue
 * listener of the AppLovin native loader in loadApplovinNativeAd.
 */
public class SigninActivity extends BaseActivity implements MaxAdRevenueListener {

    /**
     * Set to true in onCreate and static, so other classes can read it without holding an
     * instance; nothing in this class sets it back to false.
     */
    public static boolean isActive = false;
    /**
     * The user handed to CallingService by setUserAndLogin, which onActivityResult reads back once
     * the service reports its result.
     */
    private QBUser qbUser;
    private EditText userNameInput;
    LinearLayout userContainer;
    /**
     * Sent to the backend by requestLogin: 1 for male, which is also the value when no radio
     * button is touched, and 0 for female.
     */
    int gender = 1;
    ImageView moreButton;

    /**
     * Created by showLoading when a login starts; every failure callback below dismisses it, so it
     * must exist before requestLogin runs.
     */
    DialogPlus loadingDialog;

    /**
     * Read from Settings.Secure in initViews and used as the backend identity and as the suffix of
     * the QuickBlox password.
     */
    private String androidId;

    private String tag = SigninActivity.class.getSimpleName();
    /**
     * These three hold the intent extras that launch sets and handleIntentLinks reads.
     */
    String packageName = null;
    String browserLink = null;
    String youtubeId = null;
    /**
     * Kept in step with the stored KEY_TERMS_ACCEPTED flag in both directions: it is restored from
     * the flag and writes to it on every change.
     */
    CustomCheckBox termsCheckBox;

    /**
     * The AdX native ad now on show in the exit dialog; it is destroyed when replaced and in
     * onDestroy.
     */
    private NativeAd nativeAd;
    /**
     * The AppLovin loader, its view and the ad it last loaded, used only when the exit dialog
     * takes the AppLovin path.
     */
    private MaxNativeAdLoader nativeAdLoader;
    private FrameLayout adContainer;
    private MaxNativeAdView nativeAdView;
    private MaxAd loadedAd;
    /**
     * Created by loadInterstitialAd; showInterstitialAd checks it for null before use.
     */
    InterstitialAdHelper interstitialAdManager;
    /**
     * Loading dialog shown while the interstitial loads, which the interstitial listener dismisses
     * on load or failure.
     */
    DialogPlus adLoadingDialog;

    /**
     * Builds the QuickBlox user whose login ends with the given suffix. The password ends with the
     * device id, which only this device and the backend know.
     */
    private QBUser createUser(String username) {

        // Stays null when the suffix is empty. Called through createDefaultUser, the suffix is the
        // string form of an int and so is never empty.
        QBUser qbUser = null;
        if (!TextUtils.isEmpty(username)) {
            // The first tag, "VideoChatRoom", is the value that saveCurrentRoom later stores as
            // the current room name.
            StringifyArrayList<String> tags = new StringifyArrayList<String>();
            tags.add("VideoChatRoom");
            qbUser = new QBUser();
            // Example: a suffix of "42" gives both the full name and the login "UserName42".
            qbUser.setFullName("UserName" + username);
            qbUser.setLogin("UserName" + username);
            qbUser.setPassword("UserPass" + androidId);
            qbUser.setTags(tags);
        }
        return qbUser;
    }

    /**
     * Uses the backend user id that requestLogin stored under KEY_USER_ID just before this call;
     * if none is stored the default 0 gives the login "UserName0".
     */
    private QBUser createDefaultUser() {
        String strUserCount = String.valueOf(AppPrefs.getInt(AppPrefs.KEY_USER_ID, 0, this));
        return createUser(strUserCount);
    }

    /**
     * Opens at most one target, in this order of priority: a store package, then a browser link,
     * then a YouTube video. An extra that is null or empty is skipped.
     */
    private void handleIntentLinks() {
        packageName = getIntent().getStringExtra("package_name");
        browserLink = getIntent().getStringExtra("browser_link");
        youtubeId = getIntent().getStringExtra("youtube_id");

        if (packageName != null && !packageName.equals("")) {
            Log.i("OneSignalExample", "customkey set with value: " + packageName);
            try {
                try {
                    // Tries the market: scheme first so an installed store app opens. If none can
                    // handle it, the https store page is opened instead, and the outer catch takes
                    // any failure of that fallback.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            } catch (Exception e) {
                e.getMessage();
            }


        } else if (browserLink != null && !browserLink.equals("")) {
            try {
                // Any ACTION_VIEW handler may open the link; when none exists a toast asks the
                // user to install a browser.
                Intent in = new Intent(Intent.ACTION_VIEW);
                in.setData(Uri.parse(browserLink));
                startActivity(in);
            } catch (ActivityNotFoundException e) {
                // No application can handle this request. Please install a webbrowser
                Toast toast = Toast.makeText(this, "No application can handle this request." + " Please install a webbrowser", Toast.LENGTH_LONG);
                toast.show();
                e.printStackTrace();
            }
        } else if (youtubeId != null && !youtubeId.equals("")) {
            // The vnd.youtube: scheme targets the YouTube app; the plain watch URL is the fallback
            // when no app handles that scheme.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + youtubeId));
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + youtubeId));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                startActivity(webIntent);
            }
        }
    }

    /**
     * Hides the soft keyboard that belongs to the nickname field.
     */
    private void hideKeyboard() {
        KeyboardUtils.hideKeyboard(userNameInput);
    }


    /**
     * Wires up the whole form. It also reads the device id, which requestLogin, loginWithUserId
     * and the QuickBlox password all need, so it must run before any login can start.
     */
    private void initViews() {
        setToolbarTitle(R.string.title_login_activity);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        userContainer = findViewById(R.id.userContainer);
        moreButton = findViewById(R.id.ivMore);
        userNameInput = findViewById(R.id.user_name);
        androidId = Settings.Secure.getString(
                getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The device id is also saved under KEY_DEVICE_ID, so it can be read from preferences.
        AppPrefs.putString(AppPrefs.KEY_DEVICE_ID, androidId, this);
        findViewById(R.id.ivLetsGO).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order: a non-empty nickname, then connectivity, then
                // stored terms acceptance. Only when all pass is the form hidden and the loading
                // dialog created, so each later failure path has a dialog to dismiss.
                if (!userNameInput.getText().toString().equals("")) {
                    if (!App.getInstance().isOnline()) {
                        App.getInstance().showMessage(SigninActivity.this, "Internet Requires!", "Internet requires to get connected..");
                        return;
                    } else if (!AppPrefs.getBoolean(AppPrefs.KEY_TERMS_ACCEPTED, false, SigninActivity.this)) {
                        // Terms not yet accepted: the reminder gets the checkbox, and the login
                        // does not start.
                        TermsReminder.show(SigninActivity.this , termsCheckBox);
                        return;
                    }
                    userContainer.setVisibility(View.GONE);
                    showLoading(SigninActivity.this);
                    hideKeyboard();
                    requestLogin();
                } else {
                    App.getInstance().showMessage(SigninActivity.this, "Username Requires", "Please enter username or nickname to meet the strangers.");
                }
            }
        });

        findViewById(R.id.ivMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SigninActivity.this, OptionsMoreActivity.class));
            }
        });

        //custom textview to add clickable  link at end of agreement text
        TextView tvAgree = findViewById(R.id.tvTermsCondition);
        // Builds the agreement text from colored pieces, white text with blue "rules" and "READ
        // MORE". The click listener is on the whole TextView, so a tap anywhere on it opens the
        // terms page, not only on the blue words.
        Spannable word = new SpannableString("By using this video chat you agree with our");
        word.setSpan(new ForegroundColorSpan(Color.WHITE), 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgree.setText(word);
        // The leading non-breaking space keeps "rules" on the same line as the word before it.
        Spannable word1 = new SpannableString("\u00a0rules");
        word1.setSpan(new ForegroundColorSpan(Color.BLUE), 0, word1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgree.append(word1);
        Spannable words2 = new SpannableString(".\u00a0Rules violators will be banned. Try to keep your face visible in camera frame.");
        words2.setSpan(new ForegroundColorSpan(Color.WHITE), 0, words2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgree.append(words2);
        Spannable words3 = new SpannableString(" Click here to");
        words3.setSpan(new ForegroundColorSpan(Color.WHITE), 0, words3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgree.append(words3);
        Spannable words4 = new SpannableString(" READ MORE");
        words4.setSpan(new ForegroundColorSpan(Color.BLUE), 0, words4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgree.append(words4);
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SigninActivity.this, TermsAndConditionSignup.class));
            }
        });
        termsCheckBox = findViewById(R.id.customCheckBox);
        // The listener is registered before setChecked below, so restoring the stored value also
        // writes that same value back through the listener.
        termsCheckBox.setOnCheckedChangeListener(new CustomCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomCheckBox checkBox, boolean isChecked) {
                Log.d("CustomCheckBox", String.valueOf(isChecked));
                AppPrefs.putBoolean(AppPrefs.KEY_TERMS_ACCEPTED, isChecked, SigninActivity.this);
            }
        });
        termsCheckBox.setChecked(AppPrefs.getBoolean(AppPrefs.KEY_TERMS_ACCEPTED, false, this));
        //get user gender
        RadioGroup rg = findViewById(R.id.radioGroup1);
        // Only the two known radio ids change gender; any other id leaves the last value in place.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.radioFemale:
                        gender = 0;
                        break;
                    case R.id.radioMale:
                        gender = 1;
                        break;
                }
            }

        });
        // KEY_SHOW_NOTICE defaults to true, so the notice appears on every start until the user
        // taps Agree in showTermsDialog.
        if(AppPrefs.getBoolean(AppPrefs.KEY_SHOW_NOTICE, true, this))
            showTermsDialog();

    }

    /**
     * Every outcome ends in openFindUser: right away on load failure, or after the ad is shown and
     * closed. The load and failure callbacks dismiss adLoadingDialog, so showAdLoading must run
     * first, as loginWithUserId does.
     */
    private void loadInterstitialAd(){
        interstitialAdManager = new InterstitialAdHelper(this, this, new InterstitialAdHelper.Listener() {
            @Override
            public void onAdClosed()
            {
                openFindUser();
            }

            @Override
            public void onAdFailedToLoad(String error)
            {
                if(adLoadingDialog.isShowing())
                    adLoadingDialog.dismiss();
                openFindUser();
            }

            @Override
            public void onAdLoaded()
            {
                if(adLoadingDialog.isShowing())
                    adLoadingDialog.dismiss();
                showInterstitialAd();
            }
        });
        interstitialAdManager.load();
    }

    /**
     * Sets the password again on the user object that the QuickBlox callback returned, so the
     * object passed on carries the same "UserPass" plus device id as the one built by createUser.
     * The activity keeps it for onActivityResult, then starts the calling service.
     */
    private void setUserAndLogin(QBUser qbUser) {
        String pass = "UserPass" + androidId;
        qbUser.setPassword(pass);
        this.qbUser = qbUser;
        startCallingService(qbUser);
    }


    /**
     * Binds each asset view by id, fills it from the ad, and hides any asset the ad does not
     * provide. Missing text assets and star ratings become INVISIBLE and keep their space, while a
     * missing icon becomes GONE and frees its space.
     */
    private void populateNativeAd(NativeAd nativeAd, NativeAdView adView) {
        // Set the media view.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // The headline and media content are set without a null check, unlike the optional assets
        // below.
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // These assets may be missing from a native ad, so check
        // before trying to display them.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

        // The video lifecycle callback only calls the super method, so the end of a video has no
        // extra effect here.
        VideoController videoController = nativeAd.getMediaContent().getVideoController();

        if (videoController.hasVideoContent()) {
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * Loads a Google native ad into the exit dialog's placeholder. The ad unit id comes from the
     * FAB_WEB_ADX_NATIVE preference, and the ad is not muted at start.
     */
    private void loadNativeAdIntoDialog(final Dialog dialog) {
        AdLoader.Builder builder = new AdLoader.Builder(this, AppPrefs.getString("FAB_WEB_ADX_NATIVE", "", this));

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // An ad that arrives after the activity is finishing, destroyed or being recreated
                // is destroyed at once and never attached to a view. Activity.isDestroyed exists
                // only from API 17, so below that the flag stays false.
                boolean isDestroyed = false;
                // Activity#isDestroyed() is only available from API 17.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    isDestroyed = isDestroyed();
                }

                if (isDestroyed || isFinishing() || isChangingConfigurations()) {
                    nativeAd.destroy();
                    return;
                }

                // Destroys the previous ad before storing the new one, so only one native ad is
                // held at a time.
                if (SigninActivity.this.nativeAd != null) {
                    SigninActivity.this.nativeAd.destroy();
                }

                SigninActivity.this.nativeAd = nativeAd;
                FrameLayout frameLayout = dialog.findViewById(R.id.fl_adplaceholder);
                NativeAdView adView = (NativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified_ad_manager_dialog, null);
                populateNativeAd(SigninActivity.this.nativeAd, adView);
                // Clears the placeholder first so that a second load replaces the old ad view and
                // is not stacked under it.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                String error =
                        String.format(
                                "domain: %s, code: %d, message: %s",
                                loadAdError.getDomain(),
                                loadAdError.getCode(),
                                loadAdError.getMessage());

            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Stores the user's first tag as the current room name, which is "VideoChatRoom" for users
     * built by createUser, and saves the user itself. A user with no tags would throw at get(0).
     */
    private void saveCurrentRoom(QBUser qbUser) {
        SharedPrefsHelper sharedPrefsHelperQb = SharedPrefsHelper.getInstance();
        sharedPrefsHelperQb.save("current_room_name", qbUser.getTags().get(0));
        sharedPrefsHelperQb.saveQbUser(qbUser);
    }

    /**
     * Used twice in the login flow. With isLogin true it follows a failed sign-up and leads on to
     * the calling service. With isLogin false it follows a good service result and goes on to
     * report the QuickBlox id to the backend.
     */
    private void signInUser(final QBUser qbUser, final boolean isLogin) {
        AuthManager.signIn(qbUser, new EntityCallbackAdapter<QBUser>() {
            @Override
            public void onSuccess(QBUser user, Bundle args) {
                if (isLogin) {
                    setUserAndLogin(user);
                } else {
                    // Connectivity is checked again before the second backend call.
                    if (!App.getInstance().isOnline()) {
                        App.getInstance().showMessage(SigninActivity.this, "Internet Requires!", "Internet requires to get connected..");
                        return;
                    }
                    loginWithUserId(user.getId());

                }
            }

            @Override
            public void onError(QBResponseException errors) {
                // A failed sign-in shows the form again and removes the loading dialog so the user
                // can retry.
                userContainer.setVisibility(View.VISIBLE);
                loadingDialog.dismiss();
                App.getInstance().showMessage(SigninActivity.this, "Something went wrong!", "Please try again to get connected");
            }
        });
    }


    /**
     * Entry point for other screens. Any extra may be null, because handleIntentLinks checks each
     * one for null and empty before using it.
     */
    public static void launch(Context context, String package_name, String browser_link, String youtube_id) {
        Intent intent = new Intent(context, SigninActivity.class);
        intent.putExtra("package_name", package_name);
        intent.putExtra("browser_link", browser_link);
        intent.putExtra("youtube_id", youtube_id);
        context.startActivity(intent);
    }

    private void startCallingService(QBUser user) {
        Intent tempIntent = new Intent(this, CallingService.class);
        // Request code 1002 with no flags; the service answers through this PendingIntent, so its
        // result comes back in onActivityResult.
        PendingIntent pendingIntent = createPendingResult(1002, tempIntent, 0);
        CallingService.start(this, user, pendingIntent);
    }

    private void openFindUser() {
        // Finishes this activity after the launch, so backing out of the search screen does not
        // return to sign-in.
        FindUserActivity.launch(this, false);
        finish();
    }

    /**
     * Tries to sign up first. HTTP 422 or 403 is taken to mean the account already exists and
     * falls through to sign-in. Example: a second login on the same device with the same backend
     * id gives 422, which leads to signInUser(user, true). Any other error code ends the attempt.
     */
    private void loginQbUser(final QBUser user) {
        AuthManager.signUp(user, new QBEntityCallback<QBUser>() {
            @Override
            public void onError(QBResponseException error) {
                int code = error.getHttpStatusCode();
                if (code == 422 || code == 403) {
                    signInUser(user, true);
                } else {
                    userContainer.setVisibility(View.VISIBLE);
                    loadingDialog.dismiss();
                    App.getInstance().showMessage(SigninActivity.this, "Something went wrong!", "Please try again to get connected");
                }
            }

            @Override
            public void onSuccess(QBUser user, Bundle args) {
                setUserAndLogin(user);
            }

        });
    }


    /**
     * Shows a promo dialog whose logo, title, texts and target app all come from FAB_WEB_DIALOG_*
     * preferences. It cannot be cancelled, so only Cancel or Install close it.
     */
    public void showAppOpenDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_app_open);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ImageView ivLogo = dialog.findViewById(R.id.ivLogo);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvDescription1 = dialog.findViewById(R.id.tvDescription1);
        TextView tvDescription2 = dialog.findViewById(R.id.tvDescription2);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        TextView tvInstall = dialog.findViewById(R.id.tvInstall);
        // Both Glide callbacks return false, so Glide goes on with its default handling and sets
        // the image or its failure drawable on ivLogo.
        Glide.with(this)
                .load(AppPrefs.getString("FAB_WEB_DIALOG_APP_LOGO", "", this))
                .listener(new RequestListener<Drawable>()
                {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
                    {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
                    {
                        return false;
                    }
                })
                .into(ivLogo);
        tvTitle.setText(AppPrefs.getString("FAB_WEB_DIALOG_TITLE", "", this));
        tvDescription1.setText(AppPrefs.getString("FAB_WEB_DIALOG_APP_NAME", "", this));
        tvDescription2.setText(AppPrefs.getString("FAB_WEB_DIALOG_APP_DESCRIPTION", "", this));
        tvCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });
        tvInstall.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                // The store page is built from the FAB_WEB_DIALOG_URL preference, and setPackage
                // sends the intent only to the Play Store app.
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + AppPrefs.getString("FAB_WEB_DIALOG_URL", "", SigninActivity.this)));
                intent.setPackage("com.android.vending");
                startActivity(intent);
            }
        });
        // If the dialog cannot be shown, it is dismissed instead of letting the exception escape.
        try
        {
            dialog.show();
        }
        catch (Exception e)
        {
            dialog.dismiss();
        }
    }

    /**
     * Opens on every back press with rate, share, stay and quit choices. Once the dialog is shown,
     * the ad slot inside it is filled from AdX or AppLovin.
     */
    public void showExitDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.exit_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        RelativeLayout btn_share = (RelativeLayout) dialog.findViewById(R.id.btn_share);
        RelativeLayout btn_rate = (RelativeLayout) dialog.findViewById(R.id.btn_rate);
        RelativeLayout btn_no = (RelativeLayout) dialog.findViewById(R.id.btn_no);
        RelativeLayout btn_yes = (RelativeLayout) dialog.findViewById(R.id.btn_yes);

        //rate us click
        btn_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // These flags open the store in its own document and task and keep it out of this
                // task's history.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);

                } catch (ActivityNotFoundException e) {

                    // Fallback when no app handles market: links, the same store page over http.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                dialog.dismiss();
            }
        });


        //share us click
        btn_share.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // The shared text ends with this app's own store link, built from getPackageName.
                String shareBody = "Best live video chat to meet and find buddies from all over the world. \n \n" +
                        "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "" + getResources().getString(R.string.app_name));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_using)));
                dialog.dismiss();

            }
        });


        // no button on click listener
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

        // yes button on click listener
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quitting releases app resources, wipes AppPrefs, QuickBlox prefs and the
                // session, then finishes, so the next start begins without a stored login.
                App.getInstance().releaseResources();
                AppPrefs.clear(SigninActivity.this);
                SharedPrefsHelper.getInstance().clearAllData();
                SessionHelper.clearSession(SigninActivity.this);
                finish();
            }
        });

        try {
            dialog.show();

        } catch (Exception e) {
            dialog.dismiss();
        }
        // The default here is true, while onCreate and loginWithUserId read the same key with
        // default false. With no stored value, the exit ad comes from AdX while the banner and the
        // interstitial take the other paths.
        boolean useAdx = AppPrefs.getBoolean(AppPrefs.KEY_USE_ADX, true, this);

        if (useAdx) {
            loadNativeAdIntoDialog(dialog);
        } else {
            loadApplovinNativeAd(dialog);
        }
    }

    /**
     * Calls the backend login with device id, nickname and gender. A banned user gets an alert.
     * Status true stores the user id and the logged-in flag, then starts the QuickBlox step.
     * Anything else restores the form.
     */
    void requestLogin() {
        ApiClient.getClient()
                .create(ApiService.class)
                .login(androidId, userNameInput.getText().toString(), gender)
                .enqueue(new Callback<MainLogin>() {
                    @Override
                    public void onFailure(Call<MainLogin> call, Throwable t) {
                        userContainer.setVisibility(View.VISIBLE);
                        loadingDialog.dismiss();
                        App.getInstance().showMessage(SigninActivity.this, "Something went wrong!", "Please try again to get connected");
                    }

                    @Override
                    public void onResponse(Call<MainLogin> call, Response<MainLogin> response) {
                        try {
                            // The ban flag is a nullable Boolean, so null counts as not banned;
                            // this check comes before status, so a banned response never reaches
                            // the QuickBlox step.
                            if (response.body().getIs_banned() != null && response.body().getIs_banned()) {
                                userContainer.setVisibility(View.VISIBLE);
                                loadingDialog.dismiss();
                                showAlert(SigninActivity.this, "You are blocked!", response.body().getMessage() + "");
                            } else if (response.body().getStatus()) {
                                // The user id must be stored before createDefaultUser runs on the
                                // next line, because that method reads it back to build the login.
                                AppPrefs.putInt(AppPrefs.KEY_USER_ID, response.body().getOutput().getUserId(), SigninActivity.this);
                                AppPrefs.putBoolean(AppPrefs.KEY_LOGGED_IN, true, SigninActivity.this);
                                loginQbUser(createDefaultUser());
                            } else {
                                userContainer.setVisibility(View.VISIBLE);
                                loadingDialog.dismiss();
                                App.getInstance().showMessage(SigninActivity.this, "Something went wrong!", "Get status false Please try again to get connected");
                            }

                        } catch (Exception e) {

                            // Any exception, such as a null body, is sent to the failure path with
                            // a null Throwable, which that path never reads.
                            onFailure(call, null);
                        }
                    }
                });
    }


    /**
     * Loads an AppLovin MAX native ad into the exit dialog's placeholder. The binder maps the
     * layout's view ids to the ad assets, and the ad unit id comes from a string resource.
     */
    void loadApplovinNativeAd(Dialog dialog) {
        //add applovin ad to dialog box for exit ads
        adContainer = dialog.findViewById(R.id.fl_adplaceholder);
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.ad_unified_applovin_dialog)
                .setTitleTextViewId(R.id.title_text_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setAdvertiserTextViewId(R.id.advertiser_textView)
                .setIconImageViewId(R.id.icon_image_view)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setCallToActionButtonId(R.id.cta_button)
                .build();

        nativeAdView = new MaxNativeAdView(binder, this);
        nativeAdLoader = new MaxNativeAdLoader(getString(R.string.max_native) + "", this);
        nativeAdLoader.setRevenueListener(SigninActivity.this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Cleanup if we already showed an ad
                if (loadedAd != null)
                {
                    // Destroys the previously loaded ad before keeping the new one, so the loader
                    // holds only one ad at a time.
                    nativeAdLoader.destroy(loadedAd);
                }

                loadedAd = ad;
                adContainer.removeAllViews();
                adContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitIdentifier, final MaxError error) { }

            @Override
            public void onNativeAdClicked(final MaxAd ad) { }
        });

        nativeAdLoader.loadAd(nativeAdView);
    }

    public void showInterstitialAd(){
        // Shows the ad only when the helper exists and reports it as loaded; otherwise the call
        // does nothing.
        if(interstitialAdManager != null && interstitialAdManager.isLoaded()){
            interstitialAdManager.show();
        }
    }


    /**
     * Builds a non-cancellable alert that only its btnDialog button closes, and hands it to
     * App.showWhenFree. The title and message are filled after that call, on the same dialog
     * object.
     */
    public void showAlert(Context context, String title, String message) {
        DialogPlus alert = DialogPlus.newDialog(context).setContentHolder(new ViewHolder(R.layout.alert_dialog)).setGravity(Gravity.CENTER).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View v) {
                switch (v.getId()) {
                    case R.id.btnDialog:
                        dialog.dismiss();
                        break;

                    default:
                        break;
                }
            }
        }).setCancelable(false).create();
        App.getInstance().showWhenFree(alert);
        TextView tvMessage = (TextView) alert.findViewById(R.id.tvContent);
        tvMessage.setText(message);

        TextView customTitleTV = (TextView) alert.findViewById(R.id.dialogtitle);
        customTitleTV.setText(title);
    }

    public void showLoading(Context context) {
        // Each call creates a new dialog and replaces the field. It cannot be cancelled, so only
        // the code paths that call dismiss can remove it.
        loadingDialog = DialogPlus.newDialog(context).setContentHolder(new ViewHolder(R.layout.alert_dialog_loading)).setGravity(Gravity.CENTER).setCancelable(false).create();
        loadingDialog.show();
    }

    /**
     * Shows the notice once per start while KEY_SHOW_NOTICE is true. Refuse finishes the activity,
     * Agree clears the flag so initViews skips the notice next time, and the terms link opens the
     * terms page with the dialog still shown.
     */
    public void showTermsDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alert_dialog_notice);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ((TextView)dialog.findViewById(R.id.tvTermsCondition)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SigninActivity.this , TermsAndConditionSignup.class));
            }
        });
        ((TextView)dialog.findViewById(R.id.tvRefuse)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)dialog.findViewById(R.id.tvAgree)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPrefs.putBoolean(AppPrefs.KEY_SHOW_NOTICE, false, SigninActivity.this);
                dialog.dismiss();
            }
        });
        try {
            dialog.show();
        } catch (Exception e) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 1002, the number also used as the request code in
        // startCallingService, is handled. On success the room and user are saved and the second
        // sign-in starts; otherwise the form comes back.
        if (resultCode == 1002) {
            boolean successLogin = data.getBooleanExtra("login_result", false);
            if (successLogin) {
                // Uses the user stored by setUserAndLogin before the service was started.
                saveCurrentRoom(qbUser);
                signInUser(qbUser, false);
            } else {
                userContainer.setVisibility(View.VISIBLE);
                loadingDialog.dismiss();
                App.getInstance().showMessage(SigninActivity.this, "Something went wrong!", "Please try again to get connected");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key never finishes the activity directly; only the exit dialog's quit button
        // does.
        showExitDialog();
    }

    @Override
    protected void onDestroy() {
        // Releases both native ad kinds. For AppLovin, the loaded ad is destroyed before the
        // loader itself.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (nativeAdLoader != null) {
            if (loadedAd != null) {
                nativeAdLoader.destroy(loadedAd);
            }
            nativeAdLoader.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initViews reads the device id and builds the form before the intent links
        // are handled, and isActive is set before handleIntentLinks may leave for another app.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        // An out-of-date app shows the update dialog, but setup below still goes on.
        if (!App.getInstance().isLatestVersion) {
            App.getInstance().showUpdateDialog(this, "Update Requires!", "Update the app to continue.");
        }
        AppPrefs.putBoolean(AppPrefs.KEY_STARTUP_FLAG, false, this);
        Intent servIntent = new Intent(this, InspectService.class);
        startService(servIntent);
        initViews();
        isActive = true;
        handleIntentLinks();

        TextView tv_loading = findViewById(R.id.tv_banner_loading);
        FrameLayout adView = findViewById(R.id.ad_view_container);
        // KEY_USE_ADX picks the banner source: the app's ad manager when true, BannerAdLoader when
        // false or unset.
        if (AppPrefs.getBoolean(AppPrefs.KEY_USE_ADX, false, this)) {
            App.getInstance().adManager.loadBanner(this, adView, tv_loading);
        } else {
            new BannerAdLoader(this, adView);
        }
        // The promo dialog opens only when the FAB_WEB_DIALOG_SHOW flag is set; it is false when
        // unset.
        boolean showAppOpenDialog = AppPrefs.getBoolean("FAB_WEB_DIALOG_SHOW", false, this);

        if (showAppOpenDialog) {
            showAppOpenDialog();
        }
    }

    public void showAdLoading(){
        // Must run before loadInterstitialAd, because that helper's load and failure callbacks
        // dismiss this dialog.
        adLoadingDialog = DialogPlus.newDialog(this).setContentHolder(new ViewHolder(R.layout.alert_dialog_ad_loading)).setGravity(Gravity.CENTER).setCancelable(false).create();
        adLoadingDialog.show();
        ((TextView)adLoadingDialog.findViewById(R.id.tvLoading)).setText("Ad is loading..");
        adLoadingDialog.show();
    }

    /**
     * Reports the QuickBlox id to the backend along with the device id and nickname. A true status
     * moves on to the search screen through one of two ad paths; a false status or any exception
     * goes to the same failure handling as a network error.
     */
    void loginWithUserId(int id)
    {
        ApiClient.getClient()
                .create(ApiService.class)
                .updateQbId(androidId, id, userNameInput.getText().toString()).enqueue(new Callback<MainLogin>()
        {
            @Override
            public void onFailure(Call<MainLogin> call, Throwable t)
            {
                userContainer.setVisibility(View.VISIBLE);
                loadingDialog.dismiss();
                App.getInstance().showMessage(SigninActivity.this, "Something went wrong!", "Please try again to get connected");
            }

            @Override
            public void onResponse(Call<MainLogin> call, Response<MainLogin> response)
            {
                try
                {
                    if (response.body().getStatus())
                    {
                        // When KEY_USE_ADX is false or unset, a loading dialog covers the
                        // interstitial load, and loadInterstitialAd opens the search screen once
                        // the ad is done.
                        if (!AppPrefs.getBoolean(AppPrefs.KEY_USE_ADX, false, SigninActivity.this)){
                            showAdLoading();
                            loadInterstitialAd();
                        }
                        else{
                            // On the AdX path the search screen is opened and this activity
                            // finished first; the interstitial is then shown with this activity
                            // passed as the context.
                            openFindUser();
                            App.getInstance().adManager.showInterstitial(SigninActivity.this);
                        }
                    }
                    else
                    {
                        onFailure(call, null);
                    }
                }
                catch (Exception e) {
                    onFailure(call, null);
                }
            }
        });
    }

    /**
     * Revenue events from the AppLovin native loader arrive here and have no effect.
     */
    @Override
    public void onAdRevenuePaid(final MaxAd ad) { }
}
