/*
 * Maps the integer billing result codes declared here to message strings and returns a message for
 * any code. The code constants are compile-time values. The message table is built once, when the
 * object is first initialized, by calling StringDecryptor.decrypt for almost every entry. Callers
 * pass a code to getMessageByCode, which looks it up in that table and falls back to a separately
 * decrypted default when the code has no entry.
 */
package com.evlaLin.mediation.sdk.bean

import crypto.StringDecryptor

object BillingCode {
    /**
     * Codes group by their ten-thousands part: a single condition sits on a round value such as
     * 100000, while numbered variants add 1 to 10 to their group base, so 130000 plus 3 gives
     * 130003.
     */
    const val CODE_CLIENT_NOT_READY = 100000
    const val CODE_CLIENT_DISCONNECTED = 110000
    const val CODE_PRODUCT_NOT_EXIST = 120000
    const val CODE_CONSUME_ERROR1 = 130001
    const val CODE_CONSUME_ERROR2 = 130002
    const val CODE_CONSUME_ERROR3 = 130003
    const val CODE_CONSUME_ERROR4 = 130004
    const val CODE_CONSUME_ERROR5 = 130005
    const val CODE_CONSUME_ERROR6 = 130006
    const val CODE_CONSUME_ERROR7 = 130007
    const val CODE_CONSUME_ERROR8 = 130008
    const val CODE_CONSUME_ERROR9 = 130009
    const val CODE_CONSUME_ERROR10 = 130010
    const val CODE_USER_CANCELED = 140000
    const val CODE_SERVICE_UNAVAILABLE = 150000
    const val CODE_BILLING_UNAVAILABLE = 160000
    const val CODE_ITEM_UNAVAILABLE = 170000
    const val CODE_DEVELOPER_ERROR = 180000
    const val CODE_ERROR = 190000
    const val CODE_ITEM_ALREADY_OWNED = 200000
    const val CODE_PLATFORM_ERROR1 = 220001
    const val CODE_PLATFORM_ERROR2 = 220002
    const val CODE_PLATFORM_ERROR3 = 220003
    const val CODE_PLATFORM_ERROR4 = 220004
    const val CODE_PLATFORM_ERROR5 = 220005
    const val CODE_PLATFORM_ERROR6 = 220006
    const val CODE_PLATFORM_ERROR7 = 220007
    const val CODE_NETWORK_ERROR = 230000
    const val CODE_FEATURE_NOT_SUPPORTED = 240000
    /**
     * None of these seven codes has an entry in messageMap, so getMessageByCode(500003) returns
     * the fallback message rather than a specific one.
     */
    const val CODE_PROPS_ACK_ERROR1 = 500001
    const val CODE_PROPS_ACK_ERROR2 = 500002
    const val CODE_PROPS_ACK_ERROR3 = 500003
    const val CODE_PROPS_ACK_ERROR4 = 500004
    const val CODE_PROPS_ACK_ERROR5 = 500005
    const val CODE_PROPS_ACK_ERROR6 = 500006
    const val CODE_PROPS_ACK_ERROR7 = 500007
    /**
     * Reading a const val code is inlined at the call site and does not initialize the object, so
     * every decrypt call here runs together on the first getMessageByCode call.
     * CODE_CONSUME_ERROR9 is the only entry stored as a literal instead of going through decrypt.
     */
    private val messageMap = mapOf<Int, String>(
        CODE_CLIENT_NOT_READY to StringDecryptor.decrypt(
            "",
            ""
        ), CODE_CLIENT_DISCONNECTED to StringDecryptor.decrypt(
            "",
            ""
        ), CODE_PRODUCT_NOT_EXIST to StringDecryptor.decrypt(
            "",
            ""
        ), CODE_CONSUME_ERROR1 to StringDecryptor.decrypt(
            "",
            ""
        ), CODE_CONSUME_ERROR2 to StringDecryptor.decrypt(
            "",
            ""
        ), CODE_CONSUME_ERROR3 to StringDecryptor.decrypt(
            "",
            ""
        ), CODE_CONSUME_ERROR4 to StringDecryptor.decrypt(
            "",
            ""
        ), CODE_CONSUME_ERROR5 to StringDecryptor.decrypt(
            "",
            ""
        ), CODE_CONSUME_ERROR6 to StringDecryptor.decrypt(
            "",
            ""
        ), CODE_CONSUME_ERROR7 to StringDecryptor.decrypt(
            "",
            ""
        ), CODE_CONSUME_ERROR8 to StringDecryptor.decrypt(
            "",
            ""
        ), CODE_CONSUME_ERROR9 to "", CODE_CONSUME_ERROR10 to StringDecryptor.decrypt(
            "",
            ""
        ), CODE_USER_CANCELED to StringDecryptor.decrypt(
            "",
            ""
        ), CODE_SERVICE_UNAVAILABLE to StringDecryptor.decrypt(
            "",
            ""
        ), CODE_BILLING_UNAVAILABLE to StringDecryptor.decrypt(
            "",
            ""
        ), CODE_ITEM_UNAVAILABLE to StringDecryptor.decrypt(
            "",
            ""
        ), CODE_DEVELOPER_ERROR to StringDecryptor.decrypt(
            "",
            ""
        ), CODE_ERROR to StringDecryptor.decrypt(
            "",
            ""
        ), CODE_ITEM_ALREADY_OWNED to StringDecryptor.decrypt(
            "",
            ""
        ), CODE_PLATFORM_ERROR1 to StringDecryptor.decrypt(
            "",
            ""
        ), CODE_PLATFORM_ERROR2 to StringDecryptor.decrypt(
            "",
            ""
        ), CODE_PLATFORM_ERROR3 to StringDecryptor.decrypt(
            "",
            ""
        ), CODE_PLATFORM_ERROR4 to StringDecryptor.decrypt(
            "",
            ""
        ), CODE_PLATFORM_ERROR5 to StringDecryptor.decrypt(
            "",
            ""
        ), CODE_PLATFORM_ERROR6 to StringDecryptor.decrypt(
            "",
            ""
        ), CODE_PLATFORM_ERROR7 to StringDecryptor.decrypt(
            "",
            ""
        ), CODE_NETWORK_ERROR to StringDecryptor.decrypt(
            "",
            ""
        ), CODE_FEATURE_NOT_SUPPORTED to StringDecryptor.decrypt(
            "",
            ""
        )
    )
    /**
     * A mapped code returns its stored message, so 230000 gives the network entry. Any other
     * value, including negatives and the PROPS_ACK codes, runs decrypt for the fallback on each
     * such call, because that result is not cached.
     */
    fun getMessageByCode(code: Int): String {
        return messageMap[code] ?: StringDecryptor.decrypt("", "")
    }
}
