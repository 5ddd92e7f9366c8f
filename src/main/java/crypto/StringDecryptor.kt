/*
 * The key argument is never read, and @JvmStatic lets Java callers skip INSTANCE.
 */
package crypto

/**
 * The SDK's string decoder. It decodes nothing: every string it is given comes back as it is.
 */
object StringDecryptor {

    @JvmStatic
    fun decrypt(text: String, key: String): String = text
}
