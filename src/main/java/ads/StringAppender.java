/*
 * Appends the decrypted text and then value to the caller's builder, and returns the resulting
 * string.
 */
package ads;

public abstract class StringAppender {
    public static String appendToString(String text, String key, StringBuilder sb, String value) {
        return sb.append(crypto.StringDecryptor.decrypt(text, key)).append(value).toString();
    }
}
