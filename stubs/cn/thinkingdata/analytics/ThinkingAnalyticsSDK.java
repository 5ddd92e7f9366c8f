// Stand-in for the ThinkingData Android SDK (cn.thinkingdata:thinkingdata-android-sdk): only the members this SDK calls.
package cn.thinkingdata.analytics;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/** One project's instance; events and user properties are sent nowhere. */
public class ThinkingAnalyticsSDK {
    /** Test control: this instance's calls, as "track eventName" or the user_* method's name. */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    private final TDConfig mConfig;

    ThinkingAnalyticsSDK(TDConfig config) {
        mConfig = config;
    }

    /** {@code date} as an event time, in the config's time zone. */
    public String getTimeString(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        format.setTimeZone(mConfig.mDefaultTimeZone);
        return format.format(date);
    }

    public void track(String eventName, JSONObject properties) {
        // Records only the event name and drops the properties, which the ThinkingData SDK sends
        // with the event.
        calls.add("track " + eventName);
    }

    public void user_set(JSONObject properties) {
        calls.add("user_set");
    }

    public void user_setOnce(JSONObject properties) {
        calls.add("user_setOnce");
    }

    public void user_add(JSONObject properties) {
        calls.add("user_add");
    }

    public void user_append(JSONObject properties) {
        calls.add("user_append");
    }

    public void user_uniqAppend(JSONObject properties) {
        calls.add("user_uniqAppend");
    }

    public void user_unset(JSONObject properties, Date time) {
        calls.add("user_unset");
    }
}
