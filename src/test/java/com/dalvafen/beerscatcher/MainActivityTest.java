/*
 * Launches the menu through the package's launcher intent and checks what it shows and what it
 * starts: the views that are hidden at first, the screen size stored in Common, Remote Config
 * values copied into Config, the banner bar, counting game starts toward an interstitial, the
 * share and update intents, and the score after a game over. The server is
 * FirebaseRemoteConfig.SERVER_VALUES, a static map that each launch fetches and activates, so a
 * test fills it before launching and restoreDefaults empties it afterward.
 */
package com.dalvafen.beerscatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the menu from the manifest's launcher intent, as Android does. */
    static ActivityController<MainActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Using the package's launch intent ties these tests to the manifest's launcher entry.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @After
    public void restoreDefaults() {
        // Config is static: a launch against an empty server puts the XML defaults back.
        FirebaseRemoteConfig.SERVER_VALUES.clear();
        launch();
    }

    @Test
    public void launchShowsTheMenuAndOffersAnUpdateOnceTheServerRaisesTheVersion() {
        FirebaseRemoteConfig.SERVER_VALUES.put(Config.LATEST_GP_VERSION_KEY, "3");
        MainActivity menu = launch().get();
        // A first launch hides the debug text, the update button and the score bar.
        assertEquals(View.GONE, menu.debugModeTextView.getVisibility());
        assertEquals(View.GONE, menu.updateAppButton.getVisibility());
        assertEquals(View.GONE, menu.scoreBoardLinearLayout.getVisibility());
        DisplayMetrics display = menu.getResources().getDisplayMetrics();
        // The menu stores the display size in Common, and the game sizes its sprites from it.
        assertEquals(display.widthPixels, Common.WIDTH);
        assertEquals(display.heightPixels, Common.HEIGHT);

        // Fetched values reach Config through a listener posted to the main looper, after the
        // fetching launch has already set up its views; the next launch reads version 3 and shows
        // the button.
        assertEquals(View.VISIBLE, launch().get().updateAppButton.getVisibility());
    }

    @Test
    public void remoteConfigTakesTheServersValuesAndTheXmlDefaultsElsewhere() {
        FirebaseRemoteConfig.SERVER_VALUES.put(Config.APP_SHARE_MESSAGE_KEY, "Play it");
        // getLong would throw on "2.9", so getting 2 shows the count is read as a double and cut
        // down.
        FirebaseRemoteConfig.SERVER_VALUES.put(Config.INTERSTITIAL_FREE_USAGE_COUNT_KEY, "2.9");
        // Only 1, true, t, yes, y or on, in any case, read as true.
        FirebaseRemoteConfig.SERVER_VALUES.put(Config.SHOW_INTERSTITIAL_AD_KEY, "false");
        launch();
        // Runs the posted completion listener that copies the activated values into Config.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Play it", Config.shareAppMessage);
        assertEquals(2, Config.interstitialFreeUsage);
        assertEquals(false, Config.showInterstitial);
        // Keys the server didn't send fall back to the XML defaults.
        assertEquals(3600, Config.configSyncTimeInterval);
        assertEquals(2, Config.latestGpVersion);
        assertEquals("YOUR_ADMOB_APP_ID", Config.AD_MOB_APP_ID);
        assertEquals("YOUR_ADMOB_BANNER_AD_ID", Config.adMobBannerAdId);
        assertEquals("YOUR_ADMOB_INTERSTITIAL_AD_ID", Config.adMobInterstitialAdId);
        assertEquals("YOUR_ADMOB_INTERSTITIAL_TEST_AD_ID", Config.AD_MOB_INTERSTITIAL_TEST_AD_ID);
        assertEquals("YOUR_ADMOB_BANNER_TEST_AD_ID", Config.AD_MOB_BANNER_TEST_AD_ID);
        assertEquals(true, Config.showBanner);
        assertEquals(0, Config.bannerFreeUsage);
    }

    @Test
    public void bannerShowsInItsBarUntilTheServerTurnsItOff() {
        MainActivity menu = launch().get();
        // The banner bar's first child is the AdView the menu adds to it.
        assertTrue(menu.bannerAdsBottomLinearLayout.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, menu.bannerAdsBottomLinearLayout.getVisibility());

        FirebaseRemoteConfig.SERVER_VALUES.put(Config.SHOW_BANNER_AD_KEY, "false");
        // This launch fetches the off switch; the next one sets up its layout with it.
        launch();
        assertEquals(View.GONE, launch().get().bannerAdsBottomLinearLayout.getVisibility());
    }

    @Test
    public void startGameCountsEachStartAndShowsTheInterstitialPastTheThreshold() {
        MainActivity menu = launch().get();
        long count = 0;
        // Stops early once the count drops back to 0, the sign that the ad was shown and the count
        // reset.
        for (int click = 1; click <= 4 && (click == 1 || count > 0); click++) {
            menu.findViewById(R.id.startGameButton).performClick();
            assertEquals(GameActivity.class.getName(),
                    shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
            long before = count;
            // -1 would mean the count was never stored.
            count = menu.getSharedPreferences(Config.MyPREFERENCES, Context.MODE_PRIVATE)
                    .getLong(Config.INTERSTITIAL_FREE_USAGE_COUNT_KEY, -1);
            // Each start raises the stored count by one, or resets it to 0 once it passes the
            // threshold.
            assertTrue(count == before + 1 || (count == 0 && click > 1));
        }
        // The threshold is 1 + a random 0..2, so the fourth start at the latest shows the ad.
        assertEquals(0, count);
        // The hit is logged as a view_item event whose params contain interstitital_hit.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.startsWith("view_item") && log.msg.contains("interstitital_hit")));
    }

    @Test
    public void shareOffersTheShareMessageInAChooser() {
        MainActivity menu = launch().get();
        menu.findViewById(R.id.shareAppButton).performClick();
        // Share starts a chooser that wraps a plain-text ACTION_SEND intent.
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(Config.shareAppMessage, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void updateOpensTheStoreAppOrElseTheStorePage() {
        MainActivity menu = launch().get();
        menu.updateAppButton.performClick();
        // The first attempt uses the store app's market URI.
        assertEquals(Uri.parse("market://details?id=com.dalvafen.beerscatcher"),
                shadowOf(menu).getNextStartedActivity().getData());

        Uri page = Uri.parse("https://play.google.com/store/apps/details?id=com.dalvafen.beerscatcher");
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), new ResolveInfo());
        // With checkActivities on, starting an intent that nothing resolves throws, so the market
        // URI fails and the menu falls back to the registered web page.
        shadowOf(menu.getApplication()).checkActivities(true);
        menu.updateAppButton.performClick();
        assertEquals(page, shadowOf(menu).getNextStartedActivity().getData());
    }

    @Test
    public void resumingAfterAGameOverShowsTheScore() {
        ActivityController<MainActivity> menu = launch();
        Common.gameOver = true;
        Common.score = 7;
        // Sets the static state a finished game leaves behind; pause then resume runs onResume,
        // which shows the score.
        menu.pause().resume();
        assertEquals(View.VISIBLE, menu.get().scoreBoardLinearLayout.getVisibility());
        assertEquals("Your Score: 7\nTry Again!!!", menu.get().scoreBoardTextView.getText().toString());
    }
}
