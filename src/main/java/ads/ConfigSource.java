/*
 * Exposes the SceneRegistry singleton through an interface constant.
 */
package ads;

public interface ConfigSource {
    /**
     * Set once, through getConfig, when the interface is initialized, so every read returns the
     * same SceneRegistry.INSTANCE.
     */
    public static final SceneRegistry config = getConfig();

    public static SceneRegistry getConfig()
    {
        crypto.StringDecryptor.decrypt("", "");
        crypto.StringDecryptor.decrypt("", "");
        crypto.StringDecryptor.decrypt("", "");
        crypto.StringDecryptor.decrypt("", "");
        crypto.StringDecryptor.decrypt("", "");
        crypto.StringDecryptor.decrypt("", "");
        crypto.StringDecryptor.decrypt("", "");
        crypto.StringDecryptor.decrypt("", "");
        crypto.StringDecryptor.decrypt("", "");
        return SceneRegistry.INSTANCE;
    }
}
