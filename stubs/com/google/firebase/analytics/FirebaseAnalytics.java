// Stand-in for Firebase Analytics (no network): events and their params are written to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", name + " " + params);
    }

    public static class Param {
        public static final String ITEM_NAME = "item_name";
    }

    public static class Event {
        public static final String VIEW_ITEM = "view_item";
    }
}
