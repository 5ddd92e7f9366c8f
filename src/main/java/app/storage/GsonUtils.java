/*
 * Shares one lazily built Gson instance and wraps it in helpers. They serialize objects, or parse
 * JSON from a String or a Reader into a Class or a TypeToken type. A JsonSyntaxException is turned
 * into a printed stack trace and a null result, so callers must treat null as a failure.
 */
package app.storage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;

public final class GsonUtils {

    /**
     * Public and mutable, so code may assign it directly; gson() builds a default instance only
     * while the field is null.
     */
    public static Gson gson;

    /**
     * Synchronized so that callers racing on the first use build a single instance.
     */
    public static synchronized Gson gson() {
        if (gson == null) {
            gson = new GsonBuilder().create();
        }
        return gson;
    }

    public static String toJson(Object obj) {
        try {
            return gson().toJson(obj);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            // Gson returns null for a null json string, so null here can mean either no input or
            // malformed input.
            return gson().fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T fromJson(String json, TypeToken<T> type) {
        try {
            // A TypeToken keeps generic arguments such as List<Foo>, which a Class loses through
            // erasure.
            return gson().fromJson(json, type.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T fromJson(Reader reader, TypeToken<T> type) {
        try {
            return gson().fromJson(reader, type.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T fromJson(Reader reader, Class<T> clazz) {
        try {
            return gson().fromJson(reader, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
