/*
 * Runs the start screen: onCreate resets the shared score state, stores the display size in Common
 * for the game screen, sets up banner and interstitial ads, and starts an asynchronous Firebase
 * Remote Config fetch whose values are copied into Config. The start button may show an
 * interstitial and then opens GameActivity. On return, onResume shows the last score when the
 * game-over flag is set. Ad setup reads Config as it stands during onCreate, while the
 * interstitial threshold reads it at click time, so fetched values reach that check sooner.
 */
package com.dalvafen.beerscatcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class MainActivity extends Activity {
    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    private InterstitialAd mInterstitialAd;

    public TextView debugModeTextView;
    public android.widget.Button updateAppButton;

    public Context context;
    public LinearLayout scoreBoardLinearLayout;
    public TextView scoreBoardTextView;

    public LinearLayout bannerAdsBottomLinearLayout;

    public AdView bottomAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        context = this;
        // Cleared on each creation so drawScore hides the score board until a game sets the flag
        // again.
        Common.score = 0;
        Common.gameOver = false;
        findViews();
        debugModeTextView.setVisibility(View.GONE);
        // Built-in version compared with Config.latestGpVersion; with both at 2 the button is
        // hidden. This runs before the fetch below completes, so a newer remote version only has
        // an effect on a later onCreate.
        long TMP_VERSION = 2;
        if(TMP_VERSION<Config.latestGpVersion){
            updateAppButton.setEnabled(true);
            updateAppButton.setVisibility(View.VISIBLE);
        }
        else {
            updateAppButton.setEnabled(false);
            updateAppButton.setVisibility(View.GONE);
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Registered before the fetch so configureRemoteParameters gets these XML defaults for any
        // key the fetch does not supply.
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config);
        fetchConfigParams();
        // Both read Config now, before the fetch finishes, so they use Config's initial values or
        // values left from an earlier fetch in this process.
        configureBannerAds();
        configureInterstialAd();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Stored here so the values are already set when GameActivity, started from this screen,
        // reads them.
        Common.WIDTH = displayMetrics.widthPixels;
        Common.HEIGHT = displayMetrics.heightPixels;
        Log.d("WIDTH",":"+Common.WIDTH+":"+Common.HEIGHT);

    }

    @Override
    protected void onResume() {
        // Refreshes the score board each time the activity comes back to the front, for example
        // after GameActivity finishes.
        drawScore();
        super.onResume();
    }

    public void shareAppOnClick(View view){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, Config.shareAppMessage);
        context.startActivity(Intent.createChooser(sendIntent, "Share Beers Catcher Game"));

    }

    /**
     * The lint warning about commit is suppressed; commit writes the counter synchronously before
     * the method returns.
     */
    @SuppressLint("ApplySharedPref")
    private void displayInterstitialAd(){
        if(!Config.showInterstitial){
            return;
        }
        SharedPreferences settings = getSharedPreferences(Config.MyPREFERENCES, Context.MODE_PRIVATE);
        // Counts start clicks since the last interstitial that was shown, kept in preferences so
        // it survives restarts.
        long tmpFreeUsageCount = settings.getLong(Config.INTERSTITIAL_FREE_USAGE_COUNT_KEY,0);
        tmpFreeUsageCount++;
        // The threshold is interstitialFreeUsage plus a random 0, 1 or 2. With
        // interstitialFreeUsage 1 and a stored count of 1, the count becomes 2: a random 0 gives 1
        // < 2 and an ad is tried, while 1 or 2 skips it.
        if((Config.interstitialFreeUsage+ Common.getRandomIntInRange(0,2))<tmpFreeUsageCount){
            Bundle params = new Bundle();
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                // The counter restarts only when an ad is actually shown; on a miss it keeps
                // growing until it exceeds any threshold.
                tmpFreeUsageCount=0;
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "interstitital_hit");
            } else {
                Log.d("MainActivity", "The interstitial wasn't loaded yet.");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "interstitital_miss");
            }
            // Logs whether an eligible click got an ad, using the standard view-item event.
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
        }
        // Saved on every call, including calls where the threshold was not reached.
        settings.edit().putLong(Config.INTERSTITIAL_FREE_USAGE_COUNT_KEY,tmpFreeUsageCount).commit();
    }

    private void configureInterstialAd() {
        if(!Config.showInterstitial)
            return;
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Config.adMobInterstitialAdId);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // Loads the next ad as soon as one is dismissed, so a later eligible click has one
                // ready.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdClicked(){
            }
        });
    }

    private void fetchConfigParams() {
        // The listener is tied to this activity, so its callback is dropped if the activity stops
        // before the fetch completes.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                        }
                        // Runs on failure too, and then copies the defaults or previously
                        // activated values.
                        configureRemoteParameters();
                    }
                });
    }

    private void configureRemoteParameters() {
        Config.latestGpVersion=mFirebaseRemoteConfig.getLong(Config.LATEST_GP_VERSION_KEY);
        Config.shareAppMessage=mFirebaseRemoteConfig.getString(Config.APP_SHARE_MESSAGE_KEY);
        Config.configSyncTimeInterval=mFirebaseRemoteConfig.getLong(Config.CONFIG_SYNC_TIME_INTERVAL_KEY);
        Config.adMobBannerAdId=mFirebaseRemoteConfig.getString(Config.AD_MOB_BANNER_AD_ID_KEY);
        Config.AD_MOB_APP_ID=mFirebaseRemoteConfig.getString(Config.AD_MOB_APP_ID_KEY);
        Config.adMobInterstitialAdId=mFirebaseRemoteConfig.getString(Config.AD_MOB_INTERSTITIAL_AD_ID_KEY);
        Config.AD_MOB_INTERSTITIAL_TEST_AD_ID=mFirebaseRemoteConfig.getString(Config.AD_MOB_INTERSTITIAL_TEST_AD_ID_KEY);
        Config.AD_MOB_BANNER_TEST_AD_ID=mFirebaseRemoteConfig.getString(Config.AD_MOB_BANNER_TEST_AD_ID_KEY);
        Config.showInterstitial=mFirebaseRemoteConfig.getBoolean(Config.SHOW_INTERSTITIAL_AD_KEY);
        // Read as a double and truncated toward zero, so a remote value of 2.7 becomes 2.
        Config.interstitialFreeUsage = (int)mFirebaseRemoteConfig.getDouble(Config.INTERSTITIAL_FREE_USAGE_COUNT_KEY);
        Config.bannerFreeUsage = (int)mFirebaseRemoteConfig.getDouble(Config.BANNER_FREE_USAGE_COUNT_KEY);
        Config.showBanner=mFirebaseRemoteConfig.getBoolean(Config.SHOW_BANNER_AD_KEY);
    }

    public void startGameOnClick(View view){
        // Counts this start and possibly shows an interstitial before GameActivity is launched.
        displayInterstitialAd();
        startActivity(new Intent(this, GameActivity.class));
    }

    public void updateYourAppOnClick(View view){
        String appPackageName = getApplicationContext().getPackageName();
        try {
            // Tries the market scheme first; if no activity handles it, the catch opens the web
            // store page instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    private void findViews() {
        debugModeTextView = findViewById(R.id.debugModeInfoTextView);
        updateAppButton = findViewById(R.id.updateAppButton);
        bannerAdsBottomLinearLayout = findViewById(R.id.bannerAdBottomLinearLayout);
        scoreBoardLinearLayout = findViewById(R.id.gameScoreBoardLinearLayout);
        scoreBoardTextView = findViewById(R.id.gameScoreTextView);

    }
        private void drawScore() {
            // With the flag set and a score of 12, the board shows "Your Score: 12" with "Try
            // Again!!!" on the next line.
            if(Common.gameOver) {
                scoreBoardLinearLayout.setVisibility(View.VISIBLE);
                scoreBoardTextView.setText("Your Score: "+Common.score+"\nTry Again!!!");
            }else{
                scoreBoardLinearLayout.setVisibility(View.GONE);
            }
        }

    private void configureBannerAds(){
        // Initialises the ads SDK with the app id from Config before any ad request, including the
        // interstitial that is configured afterwards.
        MobileAds.initialize(this, Config.AD_MOB_APP_ID);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner is created in code and added to the bottom container; when banners are off,
        // the empty container is hidden instead.
        if(Config.showBanner) {
            bottomAdView = new AdView(context);
            bottomAdView.setAdUnitId(Config.adMobBannerAdId);
            bottomAdView.setAdSize(AdSize.SMART_BANNER);
            bannerAdsBottomLinearLayout.addView(bottomAdView);
            bottomAdView.loadAd(adRequest);
            bottomAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdClicked(){
                }
            });
        }else{
            bannerAdsBottomLinearLayout.setVisibility(View.GONE);
        }
    }
}
