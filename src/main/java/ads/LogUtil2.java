/*
 * Appends the decrypted text to the caller's builder and logs the builder's entire contents
 * through Logger2.
 */
package ads;

public abstract class LogUtil2 {
    public static void appendAndLog(String text, String key, StringBuilder sb) {
        app.storage.Logger2.log(sb.append(crypto.StringDecryptor.decrypt(text, key)).toString());
    }
}
