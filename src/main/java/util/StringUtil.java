package util;

import android.text.TextUtils;

import com.nf.constant.NFDataType;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * String helpers. getDataType reads a value's type from the suffix of its key name ("_int",
 * "_long", "_double", "_bool", "_json"; any other key is a string), as NFBundle.putTyped strips it.
 */
public class StringUtil {
    private static final ThreadLocal<StringBuilder> builder = new ThreadLocal<StringBuilder>() {
        @Override
        protected StringBuilder initialValue() {
            return new StringBuilder();
        }
    };

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean areEqual(String a, String b) {
        return isEqual(a, b);
    }

    /** This thread's shared builder; callers clear it with setLength(0) before use. */
    public static StringBuilder getBuilder() {
        return builder.get();
    }

    public static int getDataType(String key) {
        if (key.endsWith("_int")) return NFDataType.Int;
        if (key.endsWith("_long")) return NFDataType.Long;
        if (key.endsWith("_double")) return NFDataType.Double;
        if (key.endsWith("_bool")) return NFDataType.Bool;
        if (key.endsWith("_json")) return NFDataType.Json;
        return NFDataType.String;
    }

    public static int getValueType(String key) {
        return getDataType(key);
    }

    /** The MD5 digest of the text's UTF-8 bytes, as 32 lowercase hex digits. */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
