/*
 * Starts billing work as coroutines. Order creation, purchase verification, acknowledgement and
 * the fetch of unacknowledged orders run on the IO dispatcher through sender and fetcher types.
 * The notify methods log the error, then switch to the Main dispatcher to report the failure to
 * callbacks and tracking. Each launch wraps the dispatcher in a new CoroutineScope, so the jobs
 * share no parent and are never cancelled together. A media type and an OkHttpClient are built
 * once, when the class is initialized.
 */
package billing;

import crypto.StringDecryptor;

import ads.TextAppender;

import app.storage.Logger2;
import app.storage.ThinkingTracker;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public final class BillingRepository {

    public static final BillingRepository INSTANCE;

    public static final MediaType JSON_MEDIA_TYPE;

    public static final OkHttpClient HTTP_CLIENT;

    public static Function4<? super Boolean, ? super String, ? super Integer, ? super String, Boolean> callback;

    static {
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        INSTANCE = new BillingRepository();
        MediaType.Companion companion = MediaType.Companion;
        // MediaType.get throws IllegalArgumentException for text that is not a well-formed media
        // type, which would fail class initialization.
        String mediaTypeName = StringDecryptor.decrypt("", "");
        JSON_MEDIA_TYPE = companion.get(mediaTypeName);
        // callTimeout bounds the whole call, retries included, so connect plus read together
        // cannot run past 30 seconds.
        HTTP_CLIENT = (new okhttp3.OkHttpClient.Builder()).connectTimeout(30L, TimeUnit.SECONDS).writeTimeout(30L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS).callTimeout(30L, TimeUnit.SECONDS).retryOnConnectionFailure(true).build();
    }

    /** Runs the suspending {@code block} on {@code dispatcher}. */
    private static void launch(CoroutineDispatcher dispatcher, Function2<CoroutineScope, Continuation<? super Unit>, Object> block) {
        // The returned Job is dropped, so callers can neither await nor cancel the work.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(dispatcher), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }

    public static void notifyAckFailure(int code, String message, int amount, String orderId) {
        // The log line is a decrypted prefix followed by the code, then a decrypted separator,
        // then the message.
        Logger2.logE(TextAppender.appendDecryptedInt("", "", new StringBuilder(), code)
                .append(StringDecryptor.decrypt("", "")).append(message).toString());
        // On Main, the callback gets the message and code, and tracking records the order as not
        // issued (false) with its amount.
        launch(Dispatchers.getMain(), (scope, continuation) -> {
            AckFailureCallbackCoroutineKt.ackFailureCallbackCoroutine(message, code);
            ThinkingTracker.trackBillingPropsIssued(orderId, false, amount, message);
            return Unit.INSTANCE;
        });
    }

    public static void notifyCrateOrderFailure(String productId, int code, String message) {
        Logger2.logE(TextAppender.appendDecryptedInt("", "", new StringBuilder(), code)
                .append(StringDecryptor.decrypt("", "")).append(message).toString());
        // Unlike the other notify methods, the reporter here is a suspending call that receives
        // the coroutine's continuation.
        launch(Dispatchers.getMain(), (scope, continuation) -> InterfaceErrorReporter2Kt.InterfaceErrorReporter2(productId, code, message, continuation));
    }

    public static void notifyUnAckOrderListFailure(int code, String message) {
        // This failure is not logged before the switch to Main.
        launch(Dispatchers.getMain(), (scope, continuation) -> {
            UnAckListFetchedCoroutineKt.unAckListFetchedCoroutine(code, message);
            return Unit.INSTANCE;
        });
    }

    public static void notifyVerifyFailure(int code, Function4<? super Boolean, ? super Integer, ? super String, ? super Boolean, Unit> action, int status, String message) {
        Logger2.logE(TextAppender.appendDecryptedInt("", "", new StringBuilder(), code)
                .append(StringDecryptor.decrypt("", "")).append(message).toString());
        // The message is logged a second time on its own, after the combined line.
        Logger2.logE(message);
        launch(Dispatchers.getMain(), (scope, continuation) -> {
            new InterfaceErrorReporter(code, message, action, status).report();
            return Unit.INSTANCE;
        });
    }

    public static void checkBillingData(String sdkOrderId, String productId, String packageName, int accountId, String purchaseToken, String googleOrderId, double amount, String currency, String productType, Function4<? super Boolean, ? super Integer, ? super String, ? super Boolean, Unit> action) {
        // The action is passed to the sender together with the continuation, and every purchase
        // field goes through unchanged.
        launch(Dispatchers.getIO(), (scope, continuation) -> VerifyRequestSender.INSTANCE.send(sdkOrderId, productId, packageName, accountId, purchaseToken, googleOrderId, amount, currency, productType, action, continuation));
    }

    public final void getUnAckOrderList() {
        // A new fetcher is created on every call, so no state carries over between fetches.
        launch(Dispatchers.getIO(), (scope, continuation) -> new UnAckOrderFetcher().fetch(continuation));
    }

    public final void ackPurchase(String purchaseToken) {
        launch(Dispatchers.getIO(), (scope, continuation) -> AckRequestSender.INSTANCE.send(purchaseToken, continuation));
    }

    public static void createOrder(int amount, String packageName, Function4<? super Boolean, ? super String, ? super Integer, ? super String, Boolean> action) {
        // The coroutine takes packageName before amount, the reverse of this method's parameter
        // order.
        launch(Dispatchers.getIO(), (scope, continuation) -> CreateOrderCoroutineKt.createOrderCoroutine(packageName, amount, action, continuation));
    }
}
