/*
 * Holds app-wide settings as static fields. Each *_KEY constant names a Firebase Remote Config
 * parameter, and the mutable field beside it is the value the app uses. That value starts at the
 * default written here and is overwritten by MainActivity.configureRemoteParameters once a fetch
 * completes.
 */
package com.dalvafen.beerscatcher;

public class Config {

    /**
     * Name of the SharedPreferences file where MainActivity keeps the interstitial usage counter.
     */
    public static final String MyPREFERENCES = "ptmPreferences" ;

    public static String AD_MOB_APP_ID = "YOUR_ADMOB_APP_ID";

    public static final String CONFIG_SYNC_TIME_INTERVAL_KEY="config_sync_time_interval";

    public static long configSyncTimeInterval = 3600;

    public static final String LATEST_GP_VERSION_KEY="latest_gp_version";

    /**
     * MainActivity shows its update button only when this is greater than its built-in version 2,
     * so this default keeps the button hidden.
     */
    public static long latestGpVersion = 2;

    public static final String APP_SHARE_MESSAGE_KEY="app_share_message";

    public static String shareAppMessage="Beers Catcher is a cool game. It plays tricks with background Image Girls on catching beers. It's Fun Playing Beers Catcher, You should give it a try. Get Application from https://play.google.com/store/apps/details?id=com.example.beerscatcher";

    public static final String AD_MOB_BANNER_AD_ID_KEY = "admob_banner_ad_id";

    public static String adMobBannerAdId="YOUR_ADMOB_BANNER_AD_ID";


    public static final String AD_MOB_APP_ID_KEY = "admob_app_id";

    public static final String AD_MOB_INTERSTITIAL_AD_ID_KEY = "admob_interstitial_ad_id";

    public static String adMobInterstitialAdId="YOUR_ADMOB_INTERSTITIAL_AD_ID";

    public static final String AD_MOB_INTERSTITIAL_TEST_AD_ID_KEY = "admob_interstitial_test_ad_id";

    public static String AD_MOB_INTERSTITIAL_TEST_AD_ID = "YOUR_ADMOB_INTERSTITIAL_TEST_AD_ID";


    public static final String AD_MOB_BANNER_TEST_AD_ID_KEY = "admob_banner_test_ad_id";

    public static String AD_MOB_BANNER_TEST_AD_ID = "YOUR_ADMOB_BANNER_TEST_AD_ID";

    public static final String SHOW_INTERSTITIAL_AD_KEY="show_interstitial_ad";

    public static boolean showInterstitial=true;

    public static final String INTERSTITIAL_FREE_USAGE_COUNT_KEY="interstitial_free_usage_count";

    /**
     * Number of game starts allowed without an interstitial; MainActivity adds a random 0 to 2 to
     * it before deciding to show one.
     */
    public static int interstitialFreeUsage=1;

    public static final String SHOW_BANNER_AD_KEY="show_banner_ad";

    public static boolean showBanner=true;

    public static final String BANNER_FREE_USAGE_COUNT_KEY="banner_free_usage_count";

    public static int bannerFreeUsage=0;

    }
