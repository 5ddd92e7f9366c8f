package billing;

import crypto.StringDecryptor;

import ads.SdkHolder;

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
        SdkHolder sdkHolder = SdkHolder.INSTANCE;
        SDKConfig sdkConfig = sdkHolder.getSdkConfig();
        return sdkConfig != null ? sdkConfig.getSdk_app_id() : null;
    }
}
