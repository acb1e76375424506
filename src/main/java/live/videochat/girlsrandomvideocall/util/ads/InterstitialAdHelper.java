/*
 * Wraps one AppLovin MAX interstitial whose unit id is read from AppPrefs when the helper is
 * built. Revenue events go to the given revenue listener, and the SDK's callbacks are narrowed to
 * the three in Listener. The caller drives it: load starts a request, isLoaded reports whether an
 * ad is ready, and show displays it. Load success, load failure and closing all come back through
 * the listener.
 */
package live.videochat.girlsrandomvideocall.util.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import live.videochat.girlsrandomvideocall.util.AppPrefs;

public class InterstitialAdHelper {
    public interface Listener {
        void onAdClosed();
        void onAdFailedToLoad(String error);
        void onAdLoaded();
    }

    private final MaxInterstitialAd interstitialAd;

    public InterstitialAdHelper(Activity activity, MaxAdRevenueListener revenueListener, final Listener listener) {
        interstitialAd = new MaxInterstitialAd(AppPrefs.getString("FAB_WEB_APPLOVIN_INTERSTITIAL", "", activity), activity);
        interstitialAd.setRevenueListener(revenueListener);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                listener.onAdLoaded();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Only the SDK's error message is passed on; the ad unit id and the rest of the
                // error are dropped.
                listener.onAdFailedToLoad(error.getMessage());
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Hiding the ad is what the caller receives as onAdClosed.
                listener.onAdClosed();
            }
        });
    }

    public void load() {
        interstitialAd.loadAd();
    }

    public boolean isLoaded() {
        return interstitialAd.isReady();
    }

    public void show() {
        interstitialAd.showAd();
    }
}
