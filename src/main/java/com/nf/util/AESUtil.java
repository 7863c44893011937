/*
 * Wraps the platform Base64 codec with DEFAULT flags, converting between strings and byte arrays.
 * The byte-level helpers catch any failure, print the stack trace and return null instead of
 * throwing. The String overloads convert their input and then delegate to those helpers.
 */
package com.nf.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class AESUtil {

    public static String Base64Decode(final String value) {
        // getBytes uses the platform default charset, which is UTF-8 on Android, so decoding
        // matches the UTF-8 string built below.
        return Base64Decode(value.getBytes());
    }

    public static String Base64Decode(byte[] value) {
        byte[] data;
        String result;
        result = null;
        try {
            // A failed decode returns null here, and the String constructor then throws; that is
            // caught, so the method returns null.
            data = Base64DecodeToByte(value);
            result = new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static byte[] Base64DecodeToByte(byte[] data) {
        try {
            return Base64.decode(data, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] Base64DecodeToByte(String data) {
        try {
            return Base64.decode(data, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String Base64Encode(String str)
    {
        return Base64Encode(str.getBytes());
    }

    public static String Base64Encode(byte[] data) {
        String result = null;
        try {
            // DEFAULT output carries line breaks, including a trailing newline, and these stay in
            // the returned string.
            byte[] encode = Base64.encode(data,  Base64.DEFAULT);
            result = new String(encode, StandardCharsets.UTF_8);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }
}
