/*
 * Handles a consent answer: logs it, passes it to IronSource as metadata, sets the Facebook
 * data-processing options, stores a preference string, resumes SDK init and writes a flag to
 * MmkvStore.
 */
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
        // Unboxes the generic callback value; an argument that is not a Boolean fails the cast.
        onCall(((Boolean) obj).booleanValue());
    }

    public void onCall(boolean accepted) {
        StringBuilder sb = new StringBuilder();
        sb.append(crypto.StringDecryptor.decrypt("", ""));
        sb.append(accepted);
        app.storage.Logger2.log(sb.toString());
        IronSource.setMetaData(crypto.StringDecryptor.decrypt("", ""), String.valueOf(accepted));
        // Both branches write to the application's default shared preferences, using apply, which
        // does not block for the write.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(EvlaLinSdk2.INSTANCE.getMApplication());
        if (accepted) {
            // An empty array sets no data-processing options for Facebook.
            AdSettings.setDataProcessingOptions(new String[0]);
            defaultSharedPreferences.edit().putString(crypto.StringDecryptor.decrypt("", ""), crypto.StringDecryptor.decrypt("", "")).apply();
        } else {
            // On refusal, three options are passed. The last is a province code looked up from a
            // string read from MmkvStore, with a default used when the key is absent.
            AdSettings.setDataProcessingOptions(new String[]{crypto.StringDecryptor.decrypt("", ""), crypto.StringDecryptor.decrypt("", ""), IpInfoChecker.INSTANCE.getProvinceCode(app.storage.MmkvStore.INSTANCE.getString(crypto.StringDecryptor.decrypt("", ""), ""))});
            defaultSharedPreferences.edit().putString(crypto.StringDecryptor.decrypt("", ""), crypto.StringDecryptor.decrypt("", "")).apply();
        }
        // Init is resumed with true. The MmkvStore flag is written only after this call returns.
        EvlaLinSdk2.INSTANCE.initSdkIfReady(true);
        app.storage.MmkvStore.INSTANCE.putBoolean(crypto.StringDecryptor.decrypt("", ""), true);
    }
}
