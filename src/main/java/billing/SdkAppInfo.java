/*
 * Reads the app id from the mediation SDK's current config and returns null while EvlaLinSdk2
 * holds no config.
 */
package billing;

import crypto.StringDecryptor;

import ads.EvlaLinSdk2;

import com.evlaLin.mediation.sdk.bean.SDKConfig;

public final class SdkAppInfo {

    static {
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
    }

    public static final SdkAppInfo INSTANCE;

    static {
        INSTANCE = new SdkAppInfo();
    }

    public final String getAppId() {
        EvlaLinSdk2 sdkHolder = EvlaLinSdk2.INSTANCE;
        SDKConfig sdkConfig = sdkHolder.getSdkConfig();
        // The config is read again on each call, so a replaced config yields the new id.
        return sdkConfig != null ? sdkConfig.getSdk_app_id() : null;
    }
}
