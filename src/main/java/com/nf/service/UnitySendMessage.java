/*
 * Forwards native results to Unity by calling UnityPlayer.UnitySendMessage on one game object,
 * with a fixed method name for each kind of message. Typed data objects are turned into JSON with
 * JsonParser before sending. String arguments go through unchanged, so each Unity handler must
 * parse whatever format its caller passes.
 */
package com.nf.service;

import com.nf.ad.data.AdInfo;
import com.nf.model.DeepLinkData;
import com.nf.model.NFList;
import com.nf.pay.NFPayData;
import com.nf.pay.NFPayList;
import com.unity3d.player.UnityPlayer;

import json.JsonParser;

public class UnitySendMessage {

    /**
     * Target object for every message; it is public and mutable, so changing it redirects all
     * later sends.
     */
    public static String gameObjectName = "Platform";

    public static void sendRemoteConfigData(NFList json) {
        // A null list is sent as an empty string rather than skipped, so the Unity handler is
        // still called.
        String data = json != null ? json.toString() : "";
        UnityPlayer.UnitySendMessage(gameObjectName, "FireBaseRemoteConfigData", data);
    }

    public static void sendAdStatusListen(AdInfo info) {
        String json = JsonParser.toJson(info);
        UnityPlayer.UnitySendMessage(gameObjectName, "AdStatusListen", json);
    }

    public static void OnVideoAdReward(AdInfo info) {
        String json = JsonParser.toJson(info);
        UnityPlayer.UnitySendMessage(gameObjectName, "OnVideoAdReward", json);
    }

    public static void sendPaymentDataList(NFPayList data) {
        String json = JsonParser.toJson(data);
        UnityPlayer.UnitySendMessage(gameObjectName, "PaymentDataList", json);
    }

    public static void sendPaymentReturnData(NFPayData data) {
        String json = JsonParser.toJson(data);
        UnityPlayer.UnitySendMessage(gameObjectName, "PaymentReturnData", json);
    }

    public static void sendRecheckReturnData(NFPayData data) {
        String json = JsonParser.toJson(data);
        UnityPlayer.UnitySendMessage(gameObjectName, "RecheckReturnData", json);
    }

    public static void PermissionsFinish(String data) {
        UnityPlayer.UnitySendMessage(gameObjectName, "PermissionsFinish", data);
    }

    public static void EnterForeground(String data) {
        UnityPlayer.UnitySendMessage(gameObjectName, "EnterForeground", data);
    }

    /**
     * Sends a DeepLinkData, such as the one SingularMgr builds when a link resolves, to the Unity
     * OnDeepLink handler as JSON.
     */
    public static void onDeepLink(DeepLinkData data) {
        String json = JsonParser.toJson(data);
        UnityPlayer.UnitySendMessage(gameObjectName, "OnDeepLink", json);
    }

    public static void LoginData(String data) {
        UnityPlayer.UnitySendMessage(gameObjectName, "LoginData", data);
    }

    public static void sendCustomCallBack(String data) {
        UnityPlayer.UnitySendMessage(gameObjectName, "DoCustomCallBack", data);
    }

    public static void sendMultipleSnapshots(String data) {
        UnityPlayer.UnitySendMessage(gameObjectName, "OnGetMultipleSnapshots", data);
    }

    public static void sendSnapshot(String data) {
        UnityPlayer.UnitySendMessage(gameObjectName, "OnGetSnapshot", data);
    }
}
