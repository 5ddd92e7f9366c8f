package ads;

public abstract class LogUtil2 {
    public static void appendAndLog(String str, String str2, StringBuilder sb) {
        app.storage.Logger2.log(sb.append(crypto.StringDecryptor.decrypt(str, str2)).toString());
    }
}
