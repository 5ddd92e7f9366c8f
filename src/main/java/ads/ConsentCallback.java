package ads;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.facebook.ads.AdSettings;
import com.ironsource.mediationsdk.IronSource;
import com.evlaLin.mediation.sdk.bean.WCallback;

import app.consent.IpInfoChecker;

/* Applies the consent result to the ad networks, stores it and continues SDK init. */
public final class ConsentCallback implements WCallback {
    @Override
    public void onCall(Object obj) {
        onCall(((Boolean) obj).booleanValue());
    }

    public void onCall(boolean z) {
        String str;
        StringBuilder sb = new StringBuilder();
        sb.append(crypto.StringDecryptor.decrypt("", ""));
        sb.append(z);
        app.storage.Logger2.log(sb.toString());
        IronSource.setMetaData(crypto.StringDecryptor.decrypt("", ""), String.valueOf(z));
        EvlaLinSdk2 mediationSdk = EvlaLinSdk2.INSTANCE;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mediationSdk.getMApplication());
        if (z) {
            AdSettings.setDataProcessingOptions(new String[0]);
            SharedPreferences.Editor edit = defaultSharedPreferences.edit();
            str = crypto.StringDecryptor.decrypt("", "");
            String str2 = crypto.StringDecryptor.decrypt("", "");
            edit.putString(str, str2).apply();
        } else {
            AdSettings.setDataProcessingOptions(new String[]{crypto.StringDecryptor.decrypt("", ""), crypto.StringDecryptor.decrypt("", ""), IpInfoChecker.INSTANCE.getProvinceCode(app.storage.MmkvStore.INSTANCE.getString(crypto.StringDecryptor.decrypt("", ""), ""))});
            SharedPreferences.Editor edit2 = defaultSharedPreferences.edit();
            str = crypto.StringDecryptor.decrypt("", "");
            String str3 = crypto.StringDecryptor.decrypt("", "");
            edit2.putString(str, str3).apply();
        }
        mediationSdk.initSdkIfReady(true);
        app.storage.MmkvStore.INSTANCE.putBoolean(crypto.StringDecryptor.decrypt("", ""), true);
    }
}
