// Stand-in for Google Play services base (com.google.android.gms:play-services-basement): only the members this SDK calls.
package com.google.android.gms.common;

/** Thrown when Google Play services are missing. */
public final class GooglePlayServicesNotAvailableException extends Exception {
    public GooglePlayServicesNotAvailableException() {
    }
}
