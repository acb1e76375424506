/*
 * Loads Google Mobile Ads banners and interstitials, reading each ad unit id from AppPrefs through
 * the context given to the constructor rather than through the activity. loadBanner builds a
 * standard banner, adds it to the container and then requests it; its listener hides the loading
 * text whether the load succeeds or fails. showInterstitial requests an interstitial and shows it
 * on the given activity as soon as it loads, keeping no reference, so every call makes a new
 * request.
 */
package live.videochat.girlsrandomvideocall.util.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import live.videochat.girlsrandomvideocall.util.AppPrefs;

public class AdManager {
    private final Context context;

    public AdManager(Context context) {
        this.context = context;
    }

    public void loadBanner(Activity activity, FrameLayout container, final TextView loadingText) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AppPrefs.getString("FAB_WEB_ADX_BANNER", "", context));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loadingText.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // Hidden on failure as well, so the placeholder text never stays up once loading
                // has ended.
                loadingText.setVisibility(View.GONE);
            }
        });
        // Attached before loadAd is called, so the view is already in the layout when the ad
        // arrives.
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitial(final Activity activity) {
        InterstitialAd.load(activity, AppPrefs.getString("FAB_WEB_ADX_INTERSTITIAL", "", context),
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        ad.show(activity);
                    }
                });
    }
}
