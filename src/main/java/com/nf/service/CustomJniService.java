/*
 * Static entry points that forward a name and JSON payload to NFNotification. The overloads
 * without objName pass an empty string in its place.
 */
package com.nf.service;

import com.nf.notification.NFNotification;

public class CustomJniService {
    public static void customMethod(String name, String json) {
        NFNotification.PushData(name, "", json);
    }

    public static void customMethod(String name, String objName, String json) {
        NFNotification.PushData(name, objName, json);
    }

    public static String customMethodByString(String name, String json) {
        return NFNotification.PushGetString(name, "", json);
    }

    public static String customMethodByString(String name, String objName, String json) {
        return NFNotification.PushGetString(name, objName, json);
    }
}
