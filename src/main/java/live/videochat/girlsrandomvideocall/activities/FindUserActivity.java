/*
 * Runs the main screen after sign-in: a two-page swipe pager whose drags trigger a server status
 * check for this device. onCreate records the screen in App, reads the isRunForCall extra, reopens
 * CallingActivity when a session exists, starts InspectService and sets KEY_CALL_REQUESTED to
 * false. Dragging calls verifyUserStatus and then verifyAccountStatus. A banned reply shows a
 * logout dialog, while a positive status sets the flag to true and calls startCall, which creates
 * a QuickBlox video session, sends the invite and opens CallingActivity. KEY_CALL_REQUESTED is the
 * shared state: while it is false, one status reply may place one call.
 */
package live.videochat.girlsrandomvideocall.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quickblox.messages.services.SubscribeService;
import com.quickblox.users.model.QBUser;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.quickblox.videochat.webrtc.QBRTCTypes;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;

import java.util.ArrayList;

import live.videochat.girlsrandomvideocall.App;
import live.videochat.girlsrandomvideocall.R;
import live.videochat.girlsrandomvideocall.interfaces.listener.IntentListener;
import live.videochat.girlsrandomvideocall.activities.fragments.FirstFragment;
import live.videochat.girlsrandomvideocall.activities.fragments.SecondFragment;
import live.videochat.girlsrandomvideocall.api.ApiClient;
import live.videochat.girlsrandomvideocall.api.ApiService;
import live.videochat.girlsrandomvideocall.core.utils.CallInviteSender;
import live.videochat.girlsrandomvideocall.core.utils.QbSessionManager;
import live.videochat.girlsrandomvideocall.model.login.MainLogin;
import live.videochat.girlsrandomvideocall.naughtbroadcastreceiver.utils.ReceiverUtils;
import live.videochat.girlsrandomvideocall.qb.service.CallingService;
import live.videochat.girlsrandomvideocall.service.InspectService;
import live.videochat.girlsrandomvideocall.util.CustomViewPager;
import live.videochat.girlsrandomvideocall.util.AppPrefs;
import live.videochat.girlsrandomvideocall.util.SwipeDirection;

import retrofit2.Response;

/**
 * Main screen after sign-in. It stores itself in App.findUserActivity so a late status reply can
 * tell whether the screen is still open. onBackPressed and onDestroy clear that reference.
 */
public class FindUserActivity extends BaseActivity implements IntentListener {

    private static final String TAG = FindUserActivity.class.getSimpleName();
    /**
     * Set to true in onCreate; this class never sets it back to false.
     */
    public static boolean isActive;
    public CustomViewPager viewPager;
    /**
     * Whether the caller asked to reopen the call screen; initState reads it from the launch
     * extras and onNewIntent reads it from later intents.
     */
    private boolean isRunForCall;
    private QBUser currentUser;
    private QbSessionManager callManager;

    /**
     * Runs the status check only while KEY_CALL_REQUESTED is false and the user is logged in.
     * Because the default is true, no check happens until onCreate has written false, and none
     * happens after a call was placed or the user went back.
     */
    private void verifyUserStatus() {
        if (!AppPrefs.getBoolean(AppPrefs.KEY_CALL_REQUESTED, true, FindUserActivity.this)) {
            if (App.getInstance().isLoggedIn()) {
                verifyAccountStatus();
            }
        }
    }

    /**
     * With no extras, isRunForCall keeps its field default, which is false on a new instance.
     * callManager must be set here because onCreate reads its current session right after this
     * call.
     */
    private void initState() {
        Bundle b = getIntent().getExtras();
        if (b != null)
            isRunForCall = b.getBoolean("isRunForCall");
        currentUser = session.getCurrentUser();
        callManager = QbSessionManager.getInstance(getApplicationContext());
    }

    /**
     * Unsubscribes from pushes and stops CallingService before finishing into the sign-in screen.
     */
    private void shutdownAndExit() {
        stopPushSubscription();
        stopCallingService();
        navigateToSignin();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an activity, and
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance forward rather than adding
     * another.
     */
    public static void launch(Context context, boolean isRunForCall) {
        Intent intent = new Intent(context, FindUserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("isRunForCall", isRunForCall);
        context.startActivity(intent);
    }

    /**
     * to_user must be a decimal user id; for example, "12345" gives the opponent list [12345], and
     * Integer.valueOf throws on anything else. The session is stored in QbSessionManager and the
     * invite is sent before CallingActivity opens, so the current session is already set when that
     * screen starts.
     */
    private void startCall(boolean isVideoCall, String to_user) {
        Log.d(TAG, "startCall()");
        ArrayList<Integer> opponentsList = new ArrayList<>();
        opponentsList.add(Integer.valueOf(to_user));
        QBRTCTypes.QBConferenceType conferenceType = isVideoCall
                ? QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO
                : QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_AUDIO;

        QBRTCSession callSession = QBRTCClient.getInstance(getApplicationContext())
                .createNewSessionWithOpponents(opponentsList, conferenceType);
        QbSessionManager qbSessionManager = QbSessionManager.getInstance(this);
        qbSessionManager.setCurrentSession(callSession);

        CallInviteSender.send(opponentsList, currentUser.getFullName());

        CallingActivity.start(this, false);

        Log.d(TAG, "conferenceType = " + conferenceType);
    }


    private void navigateToSignin() {
        SigninActivity.launch(this, null, null, null);
        finish();
    }

    private void stopCallingService() {
        CallingService.stop(this);
    }

    private void stopPushSubscription() {
        SubscribeService.unSubscribeFromPushes(this);
    }

    /**
     * shouldCheckStatus is cleared before the request is queued. The reply arrives later, and by
     * then the user may have left, so the flag and the findUserActivity check decide whether a
     * call may still be placed.
     */
    void verifyAccountStatus() {
        App.getInstance().shouldCheckStatus = false;
        ApiClient.getClient().create(ApiService.class).checkUserStatus(AppPrefs.getString(AppPrefs.KEY_DEVICE_ID, "", FindUserActivity.this)).enqueue(new retrofit2.Callback<MainLogin>() {
            // A failed request changes nothing: KEY_CALL_REQUESTED stays false, so the next drag
            // tries again.
            @Override
            public void onFailure(retrofit2.Call<MainLogin> call, Throwable throwable) {

            }

            @Override
            public void onResponse(retrofit2.Call<MainLogin> call, Response<MainLogin> response) {
                // Any exception while reading the reply is caught and ignored, such as a null body
                // or a non-numeric user id reaching startCall.
                try {
                    String message = "";
                    // The ban check comes first and returns, so a banned user never reaches the
                    // call branch, even when status is true.
                    if (response.body().getIs_banned() != null) {
                        if (response.body().getIs_banned()) {
                            message = response.body().getMessage();
                            showAlertDialog(FindUserActivity.this, "You are blocked!", "" + message);
                            return;
                        }
                    }
                    if (response.body().getStatus() != null) {
                        if (response.body().getStatus()) {

                            // The flag is set to true before startCall, so an overlapping second
                            // reply finds it true and places no call. Example: two drags send two
                            // requests; the first positive reply calls and the second is skipped.
                            if (!AppPrefs.getBoolean(AppPrefs.KEY_CALL_REQUESTED, true, FindUserActivity.this)) {
                                AppPrefs.putBoolean(AppPrefs.KEY_CALL_REQUESTED, true, FindUserActivity.this);

                                // onBackPressed and onDestroy null this reference, so a reply that arrives
                                // after the user left places no call.
                                if (App.getInstance().findUserActivity != null) {
                                    startCall(true, response.body().getOutput().getUser_quick_block_id());
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The only handled button logs out, finishes this screen and opens SplashScreenActivity. The
     * text views are looked up after dialog.show() and filled afterwards.
     */
    public void showAlertDialog(Context context, String title, String desc) {

        ViewHolder customView = new ViewHolder(R.layout.alert_dialog);
        // Not cancelable, so the dialog closes only through its button.
        final DialogPlus dialog
                = DialogPlus.newDialog(context)
                .setContentHolder(customView)
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {

                        if (view.getId() == R.id.btnDialog) {
                            dialog.dismiss();
                            logoutUser();
                            finish();
                            startActivity(new Intent(FindUserActivity.this, SplashScreenActivity.class));
                        }
                    }
                }).setCancelable(false)
                .create();


        dialog.show();

        TextView tvContent = (TextView) dialog.findViewById(R.id.tvContent);
        tvContent.setText(desc);
        TextView dialogtitle = (TextView) dialog.findViewById(R.id.dialogtitle);
        dialogtitle.setText(title);

    }

    /**
     * Serves the two pager pages. getCount returns 2, so the pager asks only for positions 0 and 1
     * and never reaches the default branch.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return FirstFragment.newInstance("FirstFragment, Instance 1");
                case 1:
                    return SecondFragment.newInstance("SecondFragment, Instance 1");

                default:
                    return SecondFragment.newInstance("ThirdFragment, Default");
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * For pages in (0,1], the page fades, holds in place and shrinks. For example, position 0.5
     * gives alpha 0.5, a shift of minus half the page width, and scale 0.75 + 0.25 × 0.5 = 0.875.
     */
    public class DepthPageTransformer implements androidx.viewpager.widget.ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.75f;
        @Override
        public void transformPage(View view, float position) {

            int pageWidth = view.getWidth();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0f);

            } else if (position <= 0) { // [-1,0]
                // Use the default slide transition when moving to the left page
                view.setAlpha(1f);
                view.setTranslationX(0f);
                view.setScaleX(1f);
                view.setScaleY(1f);

            } else if (position <= 1) { // (0,1]
                // Fade the page out.
                view.setAlpha(1f - position);

                // Counteract the default slide transition
                view.setTranslationX(pageWidth * -position);

                // Scale the page down (between MIN_SCALE and 1)
                float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0f);
            }
        }
    }

    /**
     * Sends the logout request for this device id and ignores both outcomes; callers carry on at
     * once without waiting for the reply.
     */
    void logoutUser() {
        ApiClient.getClient().create(ApiService.class)
                .logout(AppPrefs.getString(AppPrefs.KEY_DEVICE_ID, "", FindUserActivity.this)).enqueue(new retrofit2.Callback<MainLogin>() {
            @Override
            public void onFailure(retrofit2.Call<MainLogin> call, Throwable throwable) {
            }

            @Override
            public void onResponse(retrofit2.Call<MainLogin> call, Response<MainLogin> response) {
            }
        });
    }

    /**
     * When a call screen is set and showing, taps its action button programmatically; otherwise
     * the broadcast is ignored.
     */
    @Override
    public void onBroadcastReceived(Context context, Intent intent) {
        if (App.getInstance().activeCallScreen != null) {
            if (App.getInstance().activeCallScreen.isShowing) {
                App.getInstance().activeCallScreen.actionButton.performClick();
            }
        }
    }


    /**
     * super.onBackPressed is not called, because shutdownAndExit finishes the screen. Clearing the
     * reference and setting the flag to true first stop any pending status reply from placing a
     * call.
     */
    @Override
    public void onBackPressed() {
        App.getInstance().findUserActivity = null;
        AppPrefs.putBoolean(AppPrefs.KEY_CALL_REQUESTED, true, FindUserActivity.this);
        logoutUser();
        shutdownAndExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Keeps the display on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);
        isActive = true;

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        App.getInstance().findUserActivity = this;
        initState();
        refreshSubtitle();

        // Reopens the call screen when the launch asked for a call and a session is already stored
        // in QbSessionManager.
        if (isRunForCall && callManager.getCurrentSession() != null) {
            CallingActivity.start(this, true);
        }
        Intent intent1 = new Intent(this, InspectService.class);
        startService(intent1);
        ReceiverUtils.register(this);

        // Writing false allows the first status check on the next pager drag.
        AppPrefs.putBoolean(AppPrefs.KEY_CALL_REQUESTED, false, FindUserActivity.this);


        /// Swipe View
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The status check runs each time a drag starts. The flag inside it keeps
                // repeated reports from placing extra calls.
                if (state == androidx.viewpager.widget.ViewPager.SCROLL_STATE_DRAGGING) {
                    verifyUserStatus();
                }
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
        viewPager.setAllowedSwipeDirection(SwipeDirection.right);
        viewPager.setPageTransformer(true, new DepthPageTransformer());
    }

    /**
     * Clears the App reference only if it still points to this instance, so destroying an older
     * screen does not wipe a newer one's entry.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (App.getInstance().findUserActivity == this) {
            App.getInstance().findUserActivity = null;
        }

    }

    /**
     * Without extras, isRunForCall keeps its previous value; with them, the call screen reopens
     * under the same rule as in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getExtras() != null) {
            isRunForCall = intent.getExtras().getBoolean("isRunForCall");
            if (isRunForCall && callManager.getCurrentSession() != null) {
                CallingActivity.start(this, true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
