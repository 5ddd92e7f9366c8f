// Stand-in for the Odeeo audio ads SDK (io.odeeo.sdk): only the members this SDK calls.
package io.odeeo.sdk.callbackData;

public final class AdData {
}
