// Stand-in for the ThinkingData Android SDK (cn.thinkingdata:thinkingdata-android-sdk): only the members this SDK calls.
package cn.thinkingdata.analytics;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** The static entry point; events are sent nowhere. */
public final class TDAnalytics {
    /** The started instances by config name. */
    public static final Map<String, ThinkingAnalyticsSDK> sInstances = new ConcurrentHashMap<>();

    private static String sDistinctId;

    private TDAnalytics() {
    }

    /** Gives the super properties added to each event. */
    public interface TDDynamicSuperPropertiesHandler {
        JSONObject getDynamicSuperProperties();
    }

    /** Starts an instance for {@code config}, kept in {@link #sInstances} under its name. */
    public static void init(TDConfig config) {
        sInstances.put(config.getName(), new ThinkingAnalyticsSDK(config));
    }

    public static void enableLog(boolean enableLog) {
    }

    public static void enableAutoTrack(int autoTrackEventType) {
    }

    /**
     * Ignores the timestamp here; the ThinkingData SDK uses it to correct the time stamped on
     * events.
     */
    public static void calibrateTime(long timestamp) {
    }

    /** This device's anonymous id, made once. */
    public static synchronized String getDistinctId() {
        if (sDistinctId == null) {
            sDistinctId = UUID.randomUUID().toString();
        }
        return sDistinctId;
    }

    public static void login(String accountId) {
    }

    public static void setDynamicSuperProperties(TDDynamicSuperPropertiesHandler handler) {
    }

    public static void setSuperProperties(JSONObject superProperties) {
    }
}
