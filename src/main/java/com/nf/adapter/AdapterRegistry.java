/*
 * Keeps SDK adapters, pay managers and analytics objects under string keys in one concurrent map,
 * and hands them out cast to the type each caller asks for. Some lookups cache their first result
 * in a field. Others load classes reflectively through their static getInstance method, and
 * initLocalNotification adds its result to the map. The remaining methods reach the host through
 * TaskRunner to show the inspector, the splash ad or the splash layout.
 */
package com.nf.adapter;

import android.app.Activity;

import com.nf.ad.base.AdBase;

import pay.PayManager;

import res.AdContainerIds;

import app.log.AdLog;
import core.ConfigValues;
import core.TaskRunner;

import util.SdkUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdapterRegistry {
    /**
     * The map is raw-typed, so any object can be stored. Each getter casts, and a
     * ClassCastException follows when the entry under a key is not of the requested type.
     * ConcurrentHashMap rejects null keys, so a null key throws NullPointerException in register
     * and in every lookup.
     */
    public final ConcurrentHashMap adapters = new ConcurrentHashMap<String, SdkAdapter>();
    public PayManager payManager;
    public ConfigValues firebaseAnalytics;
    public String reflectMethodName = "getInstance";

    public AdapterRegistry() {

    }

    public void register(String key, SdkAdapter adapter) {
        adapters.put(key, adapter);
    }

    /**
     * Casts whatever is registered under the key.
     */
    public SdkAdapter getAdapter(String key){
        if (adapters.containsKey(key)) {
            return (SdkAdapter) adapters.get(key);
        }
        return null;
    }

    public boolean isLocationAvailable(){
        // True when the reflective getInstance call yields a non-null object.
        SdkAdapter value = SdkUtil.invokeStatic("com.nf.location.LocationMgr",reflectMethodName);
        return null !=value;
    }

    public AdBase getAd(String key){
        if (adapters.containsKey(key)) {
            return (AdBase) adapters.get(key);
        }
        return null;
    }

    public SdkAdapter getSdkAdapter(String key){
        if (adapters.containsKey(key)) {
            return (SdkAdapter) adapters.get(key);
        }
        return null;
    }

    public Map getAdapterMap(){
        return adapters;
    }
    public ConfigValues getFirebase(){
      // Cached once found. While nf_firebase is unregistered, the field stays null and every call
      // looks it up again.
      if (firebaseAnalytics ==null)
          firebaseAnalytics = getAnalyticsByName("nf_firebase");
        return firebaseAnalytics;
    }

    public ConfigValues getAnalyticsByName(String name){
        if (adapters.containsKey(name)) {
            return (ConfigValues) adapters.get(name);
        }
        return null;
    }

    public Object getRegistered(String key){
        if (adapters.containsKey(key)) {
            return adapters.get(key);
        }
        return null;
    }

    public PayManager getPayManager(){
        // nf_google_pay takes precedence over nf_amazon_appstrore. The chosen manager gets
        // storeType 2 or 3 respectively and is cached, so later registrations do not change it.
        // With neither key present, null is returned.
        if (payManager==null) {
            if (adapters.containsKey("nf_google_pay")) {
                payManager= (PayManager) adapters.get("nf_google_pay");
                payManager.storeType = 2;
            }else if (adapters.containsKey("nf_amazon_appstrore")) {
                payManager= (PayManager) adapters.get("nf_amazon_appstrore");
                payManager.storeType = 3;
            }
        }
        return payManager;
    }

    public void attachActivity(Activity activity) {
    }

    public boolean isDebugConfigured() {
        return AdLog.isDebugEnabled();
    }

    /** In debug, the host shows the ad inspector button. */
    public void checkDebug() {
        TaskRunner.host().setInspectorVisibility(true);
    }

    /** The open splash ad at start. */
    public void checkOpen() {
        TaskRunner.host().showSplash(1, TaskRunner.appLifecycle().getSessionTime());
    }

    /** Adds the game screen's layout (splash image, ad containers) unless the screen holds it. */
    public void initSplash() {
        if (TaskRunner.host().getActivity().findViewById(AdContainerIds.imageView) == null) {
            TaskRunner.host().initSplashLayout();
        }
    }

    /** The payment adapter takes the messages 6602/6603 that it posts. */
    public SdkAdapter getMainAdapter() {
        return getAdapter("nf_google_pay");
    }

    public void initGooglePlayCore(){
        SdkUtil.invokeStatic("com.nf.google.GooglePlayCoreMgr",reflectMethodName);
    }

    public void initGoogleGames(){
        SdkUtil.invokeStatic("com.nf.google.GoogleGamesMgr",reflectMethodName);
    }


    public void initLocalNotification() {
        SdkAdapter value = SdkUtil.invokeStatic("com.push.service.LocalNotification",reflectMethodName);
        if (null !=value) {
                adapters.put("nf_localNotification",value);
        }
    }
}
