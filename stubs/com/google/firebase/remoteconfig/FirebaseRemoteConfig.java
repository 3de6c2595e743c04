// Stand-in for Firebase Remote Config, client and server: defaults come from an XML resource
// (<defaultsMap><entry><key/><value/></entry></defaultsMap>), and the server is SERVER_VALUES,
// key to value, empty until a run or a test fills it.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    public static final Map<String, String> SERVER_VALUES = new HashMap<>();

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static final Pattern TRUE = Pattern.compile("1|true|t|yes|y|on", Pattern.CASE_INSENSITIVE);

    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> activated = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setDefaults(int resourceId) {
        defaults.clear();
        try (XmlResourceParser parser = application().getResources().getXml(resourceId)) {
            String key = null;
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("key")) {
                    key = parser.nextText();
                } else if (event == XmlPullParser.START_TAG && parser.getName().equals("value")) {
                    defaults.put(key, parser.nextText());
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read the defaults in resource " + resourceId, e);
        }
    }

    /** Fetches all of the server's values and activates them in place of the last ones. */
    public Task<Boolean> fetchAndActivate() {
        Map<String, String> fetched = new HashMap<>(SERVER_VALUES);
        boolean changed = !fetched.equals(activated);
        activated = fetched;
        return new Task<>(true, changed);
    }

    public String getString(String key) {
        String value = value(key);
        return value == null ? "" : value;
    }

    public long getLong(String key) {
        String value = value(key);
        return value == null ? 0 : Long.parseLong(value);
    }

    public double getDouble(String key) {
        String value = value(key);
        return value == null ? 0.0 : Double.parseDouble(value);
    }

    public boolean getBoolean(String key) {
        String value = value(key);
        return value != null && TRUE.matcher(value).matches();
    }

    private String value(String key) {
        return activated.containsKey(key) ? activated.get(key) : defaults.get(key);
    }

    // getInstance() takes no Context, so the resources are the running application's, which
    // ActivityThread holds on a device and under Robolectric alike.
    private static Context application() throws ReflectiveOperationException {
        return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }
}
