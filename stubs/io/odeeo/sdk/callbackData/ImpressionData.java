// Stand-in for the Odeeo audio ads SDK (io.odeeo.sdk): only the members this SDK calls.
package io.odeeo.sdk.callbackData;

public final class ImpressionData {
    private final double mPayableAmount;

    public ImpressionData(double payableAmount) {
        mPayableAmount = payableAmount;
    }

    public double getPayableAmount() {
        return mPayableAmount;
    }
}
