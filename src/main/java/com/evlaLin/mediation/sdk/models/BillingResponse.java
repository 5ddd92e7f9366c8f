/*
 * Carries one billing failure. Its kind, message and code are fixed at construction and only read
 * back, so one instance can be handed to several callbacks unchanged.
 */
package com.evlaLin.mediation.sdk.models;

import com.evlaLin.mediation.sdk.enums.ErrorType;

/**
 * A billing failure: its kind, its message and its code (one of {@code BillingCode}).
 */
public class BillingResponse {
    private final ErrorType errorType;
    private final String debugMessage;
    private final int responseCode;

    /**
     * No argument is checked; a null kind or message is stored as given.
     */
    public BillingResponse(ErrorType errorType, String debugMessage, int responseCode) {
        this.errorType = errorType;
        this.debugMessage = debugMessage;
        this.responseCode = responseCode;
    }

    /** Kind of the failure. */
    public ErrorType getErrorType() {
        return errorType;
    }

    /** Message of the failure. */
    public String getDebugMessage() {
        return debugMessage;
    }

    /** Code of the failure. */
    public int getResponseCode() {
        return responseCode;
    }
}
