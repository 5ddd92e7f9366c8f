// Stand-in for the Adjust SDK v5 (com.adjust.sdk:adjust-android): only the members this SDK calls.
package com.adjust.sdk;

/** Where the install came from; a test sets the fields. */
public final class AdjustAttribution {
    public String network;
    public String campaign;
    public String creative;
}
