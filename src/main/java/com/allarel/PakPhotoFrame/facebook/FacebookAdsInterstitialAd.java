/*
 * Holds one process-wide interstitial helper, built on first request from the application context.
 * Each showFbinterstistial call destroys the previous ad, creates a new InterstitialAd with the
 * placement id from the facebook_Interstitial string, attaches a listener and starts an
 * asynchronous load. The ad is shown from the onAdLoaded callback, so the call returns before
 * anything appears.
 */
package com.allarel.PakPhotoFrame.facebook;

import android.content.Context;
import android.util.Log;

import com.allarel.PakPhotoFrame.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * One shared Audience Network interstitial. Each call loads a fresh ad and shows it once it has
 * loaded; when the network reports an error nothing is shown.
 */
public class FacebookAdsInterstitialAd {
    private static FacebookAdsInterstitialAd defaultInstance;
    private final Context context;
    private InterstitialAd interstitialAd;

    private FacebookAdsInterstitialAd(Context context) {
        this.context = context;
    }

    public static FacebookAdsInterstitialAd getDefaultInstance(Context context) {
        if (defaultInstance == null) {
            // The application context is kept so the shared instance holds no activity alive.
            defaultInstance = new FacebookAdsInterstitialAd(context.getApplicationContext());
        }
        return defaultInstance;
    }

    public void showFbinterstistial() {
        if (interstitialAd != null) {
            // Releases the earlier ad before its only reference is overwritten.
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(context, context.getString(R.string.facebook_Interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Errors are only logged; no retry follows.
                Log.d("FBINTERSTITIAL", adError.getErrorMessage());
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }
}
