package hs;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad service, which is not part of this app: it has no ads, so every load
 * answers onAdLoadedError.
 */
public class AdLoader {
    private static final AdLoader instance = new AdLoader();

    public static AdLoader getInstance(Context context) {
        return instance;
    }

    public void loadAd(int key, AdListener listener) {
        listener.onAdLoadedError(key);
    }

    public interface AdListener {
        void onAdLoaded(int key, View view);

        void onAdLoadedError(int key);

        void onAdClicked(int key);

        void onAdClosed(int key);
    }
}
