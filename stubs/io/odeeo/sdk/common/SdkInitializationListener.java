// Stand-in for the Odeeo audio ads SDK (io.odeeo.sdk): only the members this SDK calls.
package io.odeeo.sdk.common;

public interface SdkInitializationListener {
    void onInitializationFailed(int code, String message);

    void onInitializationSucceed();
}
