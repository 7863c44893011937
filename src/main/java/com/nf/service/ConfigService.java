/*
 * Loads the game configuration from an asset, decodes it into a JSON object and exposes it along
 * with values from its "Other" section. OnCreate must run first: the getters read mConfigJson, and
 * the "Other" getters cache that section in mParaObject on first use. A failed load throws, so
 * later callers can rely on a loaded config.
 */
package com.nf.service;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nf.common.lib.R;
import com.nf.util.AESUtil;
import com.nf.util.AppInfoUtil;
import com.nf.util.FilesUtil;
import com.nf.util.debug.NFDebug;

public class ConfigService {
    /** 游戏配置对象 */
    private JSONObject mConfigJson;

    /** 临时处理-其它参数 */
    protected JSONObject mParaObject;

    /** 初始 */
    public void OnCreate(Context context) {
        // Uses the asset name stored in the string resource.
        OnCreate(context, AppInfoUtil.GetResStr(R.string.lib_google_config_name));
    }

    /** Loads the config from the named asset. */
    public void OnCreate(Context context, String assetName) {
        try {
            String _jsonTmp = FilesUtil.readStringFromAsset(context, assetName);
            // Drops the character at index 10 and the final character, then Base64-decodes the
            // rest. For a 20-character text, indices 0–9 and 11–18 are kept.
            String _json1 = _jsonTmp.substring(0, 10);
            String _json2 = _jsonTmp.substring(11, _jsonTmp.length() - 1);
            String _jsonAll = AESUtil.Base64Decode(_json1 + _json2);
            mConfigJson = JSON.parseObject(_jsonAll);

        } catch (Exception ex) {
            NFDebug.LogE("ConfigJson parse error:" + ex);
        }
        // Parse errors are only logged above, so this is where a failed load is reported. If an
        // earlier call succeeded, a later failure keeps the old config and does not throw.
        if(mConfigJson == null) { throw new RuntimeException("ConfigJson parse error is null"); }
    }

    /** 获取游戏配置 */
    public JSONObject GetConfig() {
        return mConfigJson;
    }

    /** 获取临时处理-其它参数-string */
    public String GetOtherString(String key) {
        // Fetches the "Other" section once and caches it. A missing key or a missing section gives
        // "".
        if(mParaObject == null)
            if(mConfigJson != null) {
                mParaObject = mConfigJson.getJSONObject("Other");
            }
            else {
                NFDebug.LogE("mParaObject is null");
            }

        if(mParaObject != null && mParaObject.containsKey(key)) { return mParaObject.getString(key); }

        return "";
    }

    public boolean GetOtherBoolean(String key) {
        // An absent key yields "", which parses as false.
        return Boolean.parseBoolean(GetOtherString(key));
    }

    public int GetOtherInteger(String key) {
        if(mParaObject == null)
            if(mConfigJson != null) {
                mParaObject = mConfigJson.getJSONObject("Other");
            }
            else {
                NFDebug.LogE("mParaObject is null");
            }

        // fastjson's getIntValue gives 0 when the key is absent.
        if(mParaObject != null) { return mParaObject.getIntValue(key); }

        return 0;
    }

    public int GetOtherInteger2(String key) {
        String _value = GetOtherString(key);
        // A value that is not a whole number makes parseInt throw NumberFormatException.
        if(_value != null && !_value.isEmpty()) { return Integer.parseInt(_value); }
        return 0;
    }
}
