// Stand-in for the ThinkingData Android SDK (cn.thinkingdata:thinkingdata-android-sdk): only the members this SDK calls.
package cn.thinkingdata.analytics;

import android.content.Context;

import java.util.TimeZone;

/** The settings of one project. */
public final class TDConfig {
    /** How events are sent. */
    public enum ModeEnum {
        NORMAL
    }

    private final String mName;
    TimeZone mDefaultTimeZone = TimeZone.getDefault();

    private TDConfig(String appId) {
        mName = appId;
    }

    /** The settings of the project {@code appId}, sending to {@code serverUrl}. */
    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        // Ignores context and serverUrl here; the ThinkingData SDK keeps the URL that events go
        // to.
        return new TDConfig(appId);
    }

    /** The name the instance is kept under: the app id. */
    public String getName() {
        return mName;
    }

    /** The time zone of event times. */
    public void setDefaultTimeZone(TimeZone timeZone) {
        mDefaultTimeZone = timeZone;
    }

    public void setMode(ModeEnum mode) {
    }
}
