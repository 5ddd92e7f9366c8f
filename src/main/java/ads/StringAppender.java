package ads;

public abstract class StringAppender {
    public static String appendToString(String str, String str2, StringBuilder sb, String str3) {
        return sb.append(crypto.StringDecryptor.decrypt(str, str2)).append(str3).toString();
    }
}
