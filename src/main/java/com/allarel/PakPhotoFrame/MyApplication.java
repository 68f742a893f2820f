package com.allarel.PakPhotoFrame;

import android.app.Application;

import com.allarel.PakPhotoFrame.facebook.FacebookAdsInterstitialAd;

/**
 * The application class named in the manifest. MainActivity reaches it through
 * getApplicationContext() to show an interstitial after a share.
 */
public class MyApplication extends Application {

    public void showIntersetial() {
        FacebookAdsInterstitialAd.getDefaultInstance(this).showFbinterstistial();
    }
}
