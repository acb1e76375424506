/*
 * Puts an AppLovin MAX banner, with its unit id read from AppPrefs, into the container and starts
 * loading it; all the work happens in the constructor and no reference is kept.
 */
package live.videochat.girlsrandomvideocall.util.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;

import live.videochat.girlsrandomvideocall.util.AppPrefs;

public class BannerAdLoader {
    public BannerAdLoader(Activity activity, FrameLayout container) {
        MaxAdView adView = new MaxAdView(AppPrefs.getString("FAB_WEB_APPLOVIN_BANNER", "", activity), activity);
        container.addView(adView);
        adView.loadAd();
    }
}
