/*
 * Appends the decrypted text and then value, and returns the builder rather than a string.
 */
package ads;

public abstract class TextBuilderAppender {
    public static StringBuilder appendText(String text, String key, StringBuilder sb, String value) {
        return sb.append(crypto.StringDecryptor.decrypt(text, key)).append(value);
    }
}
