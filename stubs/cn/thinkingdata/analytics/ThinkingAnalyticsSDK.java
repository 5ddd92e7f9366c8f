// Stand-in for the ThinkingData Android SDK (cn.thinkingdata:thinkingdata-android-sdk): only the members this SDK calls.
package cn.thinkingdata.analytics;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** One project's instance; events and user properties are sent nowhere. */
public class ThinkingAnalyticsSDK {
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
    }

    public void user_set(JSONObject properties) {
    }

    public void user_setOnce(JSONObject properties) {
    }

    public void user_add(JSONObject properties) {
    }

    public void user_append(JSONObject properties) {
    }

    public void user_uniqAppend(JSONObject properties) {
    }

    public void user_unset(JSONObject properties, Date time) {
    }
}
