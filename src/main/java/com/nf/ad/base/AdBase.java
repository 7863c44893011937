package com.nf.ad.base;

import android.app.Activity;
import android.os.Message;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.nf.ad.AdListener;
import com.nf.ad.data.AdConfigData;
import com.nf.ad.data.AdParam;
import com.nf.ad.data.AdRevenueData;
import com.nf.adapter.SdkAdapter;
import com.nf.constant.ParamName;
import com.nf.model.NFParamAd;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.log.AdLog;
import core.TaskRunner;
import tracker.AdTracker;
import util.StringUtil;

/**
 * Base of an ad network adapter, registered as "nf_ad". It reads its config section, creates one
 * AdInterface per configured ad type, routes the game's calls by type (index 1) or by placement
 * (the placement rows of the config's "AdScene" section choose type and index), and hands the
 * units' delayed work back to them through the host's messages 190000 + type.
 */
public abstract class AdBase extends SdkAdapter {
    public static final int MSG_AD_BASE = 190000;

    public String mTagName = "nf_ad";
    private AdListener mListener;
    /** Units by map key ("type_idx"), in creation order. */
    public final Map<String, AdInterface> mAdMap = new LinkedHashMap<>();
    /** The placement rows, read once from the config. */
    public List<AdConfigData> mPlaceList;

    public void setListener(AdListener listener) {
        mListener = listener;
    }

    public AdListener getListener() {
        return mListener;
    }

    /** The config section of this network, e.g. "Admob"; an empty object when it is missing. */
    public void setParaObject(String cfgName) {
        mParaObject = new JSONObject();
        com.alibaba.fastjson.JSONObject config = TaskRunner.getConfig().GetConfig();
        if (config != null && config.getJSONObject(cfgName) != null) {
            mParaObject = JSONObject.parseObject(config.getJSONObject(cfgName).toJSONString());
        }
    }

    /**
     * Creates the unit of one ad type when the section names a unit id under the key. The
     * key's value is the unit id; "<key>_Requests" sets how many ads it keeps (default 1).
     */
    public AdInterface creatorAd(String unitKey, Class<? extends AdInterface> cls, int type) {
        if (mParaObject == null || StringUtil.isEmpty(mParaObject.getString(unitKey))) {
            return null;
        }
        int requests = mParaObject.containsKey(unitKey + "_Requests") ? mParaObject.getIntValue(unitKey + "_Requests") : 1;
        NFParamAd paramAd = new NFParamAd(mParaObject.getString(unitKey), requests);
        try {
            AdInterface ad = cls.getConstructor(Activity.class, NFParamAd.class, int.class)
                    .newInstance(getActivity(), paramAd, type);
            ad.mMapKey = type + "_" + ad.mIdx;
            ad.mAdBase = this;
            ad.mConfigData = getPlaceConfigByIdx(type, ad.mIdx);
            mAdMap.put(ad.mMapKey, ad);
            return ad;
        } catch (Exception e) {
            AdLog.logException(mTagName, e);
            return null;
        }
    }

    public AdInterface getAdObj(int type, int idx) {
        return mAdMap.get(type + "_" + idx);
    }

    /** The placement rows of the config (section "AdScene"). */
    public List<AdConfigData> getPlaceList() {
        if (mPlaceList == null) {
            mPlaceList = new ArrayList<>();
            com.alibaba.fastjson.JSONObject config = TaskRunner.getConfig().GetConfig();
            if (config != null && config.getJSONArray(ParamName.AdScene) != null) {
                mPlaceList = JSONArray.parseArray(config.getJSONArray(ParamName.AdScene).toJSONString())
                        .toJavaList(AdConfigData.class);
            }
        }
        return mPlaceList;
    }

    /** The placement row of a placement id, or null. */
    public AdConfigData getPlaceConfig(String cpPlaceId) {
        for (AdConfigData row : getPlaceList()) {
            if (row.CpPlaceId != null && row.CpPlaceId.equals(cpPlaceId)) {
                return row;
            }
        }
        return null;
    }

    private AdConfigData getPlaceConfigByIdx(int type, int idx) {
        for (AdConfigData row : getPlaceList()) {
            if (row.AdType == type && parseIdx(row.AdIdx) == idx) {
                return row;
            }
        }
        return null;
    }

    /** The unit index of a placement id; 1 when the placement has no row. */
    public int getPlaceIdx(String cpPlaceId) {
        AdConfigData row = getPlaceConfig(cpPlaceId);
        return row == null ? 1 : parseIdx(row.AdIdx);
    }

    private static int parseIdx(String adIdx) {
        try {
            return StringUtil.isEmpty(adIdx) ? 1 : Integer.parseInt(adIdx.trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * Sets up (and starts loading) every unit once the SDK has started. The banner units look
     * their containers up in the game screen's layout, which message 1000 adds one second after
     * start; an SDK that starts sooner has it added here.
     */
    public void initSubSdK() {
        TaskRunner.adapterManager().initSplash();
        for (AdInterface ad : mAdMap.values()) {
            if (ad.mActivity == null) {
                ad.mActivity = getActivity();
            }
            ad.initAd();
        }
    }

    /** A unit that asks for the ad while it is not ready yet; it retries its load. */
    public void changeScene(AdInterface ad) {
        ad.tryLoadAd(0);
    }

    /** Posts message 190000 + type; the host hands it back to myHandleMessage. */
    public void sendMessageDelayed(String mapKey, String action, int type, long delayMillis) {
        TaskRunner.handler().sendObjectDelayed(MSG_AD_BASE + type, token(mapKey, action), delayMillis);
    }

    public void removeMessages(String action, int type) {
        for (AdInterface ad : mAdMap.values()) {
            if (ad.mType == type) {
                TaskRunner.handler().removeMessages(MSG_AD_BASE + type, token(ad.mMapKey, action));
            }
        }
    }

    private static String token(String mapKey, String action) {
        return (mapKey + "#" + action).intern();
    }

    @Override
    public void myHandleMessage(Message msg) {
        if (msg.what >= MSG_AD_BASE && msg.obj instanceof String) {
            String[] parts = ((String) msg.obj).split("#", 2);
            AdInterface ad = mAdMap.get(parts[0]);
            if (ad != null && parts.length == 2) {
                ad.onMessage(parts[1]);
            }
        }
    }

    /** One paid event, as the revenue data that the attribution trackers read. */
    public void trackAdRevenue(String platform, int type, String currency, String currencyMicro,
                                       double revenue, long revenueMicros, String adUnitId,
                                       String network, String placeId) {
        AdRevenueData data = AdRevenueData.Create();
        data.adPlatform = platform;
        data.adType = AdLog.getAdTypeName(type);
        data.currency = currency;
        data.currency_micro = currencyMicro;
        data.revenue = revenue;
        data.revenue_micro = revenueMicros;
        data.adUnitId = adUnitId;
        data.networkName = network;
        data.mAdPlaceId = placeId;
        data.adPlacementName = placeId;
        data.eventType = "AdRevenue";
        AdLog.debugWithFields(mTagName, "AdRevenue ", data.toString());
        AdTracker singular = (AdTracker) TaskRunner.adapterManager().getAdapter("nf_singular");
        if (singular != null) {
            singular.trackAdRevenue(data);
        }
        data.Recycle();
    }

    @Override
    public void onPause() {
        for (AdInterface ad : mAdMap.values()) {
            ad.onPause();
        }
    }

    @Override
    public void onResume() {
        for (AdInterface ad : mAdMap.values()) {
            ad.onResume();
        }
    }

    @Override
    public void onDestroy() {
        for (AdInterface ad : mAdMap.values()) {
            ad.onDestroy();
        }
    }

    public void showAdInspector() {
    }

    public void showConfigAd(AdParam adParam) {
    }

    public void onLoadConfigAd(AdParam adParam) {
    }

    public boolean checkConfigAd(AdParam adParam) {
        return false;
    }

    public void closeConfigAd(AdParam adParam) {
    }

    public void onLoadAD(int pType, String pPlaceId) {
    }

    public void showAd(int pType, String pPlaceId) {
    }

    public boolean checkAD(int pType, String pPlaceId) {
        return false;
    }

    public void closeAd(int pType) {
    }
}
