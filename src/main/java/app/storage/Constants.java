/*
 * Holds one int constant, zero, and a static initializer that makes a fixed series of
 * StringDecryptor.decrypt calls once, when the class is first initialized.
 */
package app.storage;

import crypto.StringDecryptor;

public abstract class Constants {

    /**
     * As a compile-time constant this value is inlined into callers, so reading it does not run
     * the static block.
     */
    public static final int DEFAULT_VALUE = 0;

    static {
        // The return values are not kept, so the block has only whatever effects decrypt itself
        // has.
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
    }
}
