// Stand-in for Google Play Billing (com.android.billingclient:billing): only the members this SDK calls or its billing wrapper needs.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * A purchase, read from its JSON: productId, purchaseToken, orderId, quantity (1 if absent),
 * acknowledged (false if absent) and purchaseState (0 purchased, 2 pending). A test builds one.
 */
public final class Purchase {
    private final String mOriginalJson;
    private final String mSignature;
    private final JSONObject mJson;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        mJson = new JSONObject(jsonPurchaseInfo);
    }

    /** Purchase states. */
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    /** The purchased product ids. */
    public List<String> getProducts() {
        // Only a single productId is read here; Play Billing's Purchase also reads a productIds
        // array, which can hold several products.
        return mJson.has("productId") ? Collections.singletonList(mJson.optString("productId")) : Collections.emptyList();
    }

    public String getPurchaseToken() {
        return mJson.optString("purchaseToken");
    }

    /** The order id, null if absent. */
    public String getOrderId() {
        return mJson.has("orderId") ? mJson.optString("orderId") : null;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    public int getQuantity() {
        return mJson.optInt("quantity", 1);
    }

    public boolean isAcknowledged() {
        return mJson.optBoolean("acknowledged", false);
    }

    /** One of {@link PurchaseState}. */
    public int getPurchaseState() {
        switch (mJson.optInt("purchaseState", 0)) {
            case 0:
                return PurchaseState.PURCHASED;
            case 2:
                return PurchaseState.PENDING;
            default:
                return PurchaseState.UNSPECIFIED_STATE;
        }
    }
}
