package ads;

public interface ConfigSource {
    public static final SceneRegistry config = getConfig();

    public static SceneRegistry getConfig()
    {
        StringDecryptor.StringDecryptor.decrypt("", "");
        StringDecryptor.StringDecryptor.decrypt("", "");
        StringDecryptor.StringDecryptor.decrypt("", "");
        StringDecryptor.StringDecryptor.decrypt("", "");
        StringDecryptor.StringDecryptor.decrypt("", "");
        StringDecryptor.StringDecryptor.decrypt("", "");
        StringDecryptor.StringDecryptor.decrypt("", "");
        StringDecryptor.StringDecryptor.decrypt("", "");
        StringDecryptor.StringDecryptor.decrypt("", "");
        return SceneRegistry.INSTANCE;
    }
}
