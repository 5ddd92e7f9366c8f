/*
 * Appends the decrypted text and then an int, and returns the same builder for further chaining.
 */
package ads;

public abstract class TextAppender {
    public static StringBuilder appendDecryptedInt(String text, String key, StringBuilder sb, int value) {
        return sb.append(crypto.StringDecryptor.decrypt(text, key)).append(value);
    }
}
