package billing;

import crypto.StringDecryptor;

import ads.StringBuilderUtils;

import app.storage.EventTracker;
import app.storage.LogUtils;

import java.util.concurrent.TimeUnit;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function4;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public final class BillingRepository {

    public static final BillingRepository INSTANCE;

    public static final MediaType JSON_MEDIA_TYPE;

    public static final OkHttpClient HTTP_CLIENT;

    public static Function4 callback;

    static {
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        INSTANCE = new BillingRepository();
        MediaType.Companion companion = MediaType.Companion;
        String mediaTypeName = StringDecryptor.decrypt("", "");
        JSON_MEDIA_TYPE = companion.get(mediaTypeName);
        HTTP_CLIENT = (new okhttp3.OkHttpClient.Builder()).connectTimeout(30L, TimeUnit.SECONDS).writeTimeout(30L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS).callTimeout(30L, TimeUnit.SECONDS).retryOnConnectionFailure(true).build();
    }

    public static final Object _access$notifyAckFailure(BillingRepository repository, int code, String message, int amount, String orderId, Continuation continuation) {
        NotifyAckFailureContinuation state;
        // reuse the caller's continuation when this call is being resumed
        resume: {
            if (continuation instanceof NotifyAckFailureContinuation) {
                state = (NotifyAckFailureContinuation) continuation;
                int currentLabel = state.label;
                if ((currentLabel & 0x80000000) != 0) {
                    state.label = currentLabel - Integer.MIN_VALUE;
                    break resume;
                }
            }
            state = new NotifyAckFailureContinuation(repository, continuation);
        }
        Object result = state.result;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int label = state.label;
        if (label != 0) {
            if (label != 1) {
                throw new IllegalStateException(StringDecryptor.decrypt("", ""));
            }
            amount = state.amount;
            orderId = state.orderId;
            message = state.message;
            ResultKt.throwOnFailure(result);
        } else {
            ResultKt.throwOnFailure(result);
            LogUtils.logE(StringBuilderUtils.appendDecrypted("", "", new StringBuilder(), code)
                    .append(StringDecryptor.decrypt("", "")).append(message).toString());
            MainCoroutineDispatcher main = Dispatchers.getMain();
            AckFailureNotifier notifier = new AckFailureNotifier(code, message, null);
            state.message = message;
            state.orderId = orderId;
            state.amount = amount;
            state.label = 1;
            if (BuildersKt.withContext(main, notifier, state) == suspended) {
                return suspended;
            }
        }
        EventTracker.INSTANCE.trackBillingPropsIssued(orderId, false, amount, message);
        return Unit.INSTANCE;
    }

    public static final Object _access$notifyCrateOrderFailure(BillingRepository repository, String productId, int code, String message, Continuation continuation) {
        LogUtils.logE(StringBuilderUtils.appendDecrypted("", "", new StringBuilder(), code)
                .append(StringDecryptor.decrypt("", "")).append(message).toString());
        Object result = BuildersKt.withContext(Dispatchers.getMain(), new CreateOrderFailureNotifier(productId, code, message, null), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    public static final Object _access$notifyUnAckOrderListFailure(BillingRepository repository, int code, String message, Continuation continuation) {
        Object result = BuildersKt.withContext(Dispatchers.getMain(), new UnAckOrderListFailureNotifier(code, message, null), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    public static final Object _access$notifyVerifyFailure(BillingRepository repository, int code, Function4 action, int status, String message, Continuation continuation) {
        LogUtils.logE(StringBuilderUtils.appendDecrypted("", "", new StringBuilder(), code)
                .append(StringDecryptor.decrypt("", "")).append(message).toString());
        LogUtils.logE(message);
        Object result = BuildersKt.withContext(Dispatchers.getMain(), new VerifyFailureNotifier(code, message, action, status, null), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    public final Object checkBillingData(String sdkOrderId, String productId, String packageName, int accountId, String purchaseToken, String googleOrderId, double amount, String currency, String productType, Function4<? super Boolean, ? super Integer, ? super String, ? super Boolean, ? extends Object> action, Continuation<? super Unit> continuation) {
        Object result = BuildersKt.withContext(Dispatchers.getIO(), new VerifyRequestSender(sdkOrderId, productId, packageName, accountId, purchaseToken, googleOrderId, amount, currency, productType, action, null), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    public final Object getUnAckOrderList(Continuation<? super Unit> continuation) {
        Object result = BuildersKt.withContext(Dispatchers.getIO(), new UnAckOrderFetcher(null), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    public final Object ackPurchase(String purchaseToken, Continuation<? super Unit> continuation) {
        Object result = BuildersKt.withContext(Dispatchers.getIO(), new AckRequestSender(purchaseToken, null), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    public final Object createOrder(int amount, String packageName, Function4<? super Boolean, ? super String, ? super Integer, ? super String, Boolean> action, Continuation<? super Unit> continuation) {
        Object result = BuildersKt.withContext(Dispatchers.getIO(), new CreateOrderCoroutine(amount, packageName, action, null), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
