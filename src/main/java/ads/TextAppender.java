package ads;

public abstract class TextAppender {
    public static StringBuilder appendDecryptedInt(String str, String str2, StringBuilder sb, int i) {
        return sb.append(crypto.StringDecryptor.decrypt(str, str2)).append(i);
    }
}
