/*
 * Builds per-event analytics configs from the "RemoteConfigs" section of the loaded game config
 * and keeps counters backed by NFSetting. Init must run after ConfigService has loaded. It groups
 * configs by EventName and collects the daily ones in mDayList, which CleanDayData later resets.
 * CheckRemoteConfig updates these groups at runtime. Counters are read through the NoteCount cache
 * and written to both the cache and storage.
 */
package com.nf.user;

import com.alibaba.fastjson.JSONObject;
import com.nf.entry.GameEntry;
import com.nf.model.AnalyticsConfig;
import com.nf.util.NFDebug;
import com.nf.util.NFFactory;
import com.nf.util.NFSetting;
import com.nf.util.NFTimes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 提取用户信息
 */
public class UserMgr {
    // region 附加的数据 - 游戏数据
    public Map<String, Long> NoteCount = new HashMap<>();

    // endregion 附加的数据

    protected Map<String, List<AnalyticsConfig>> mAnalyticsConfigMapList = new HashMap<>();

    /**
     * Configs whose TimeType is 101. CleanDayData resets their stored keys.
     */
    protected List<AnalyticsConfig> mDayList = new ArrayList<>();

    /**
     * 按事件名获取分析配置列表
     */
    public List<AnalyticsConfig> GetAnalyticsConfigMapList(String key) {
        if (mAnalyticsConfigMapList.containsKey(key)) {
            return mAnalyticsConfigMapList.get(key);
        }

        // Null means no config was loaded for that event name. Callers such as
        // CheckTotalAdsRevenue treat null as "absent".
        return null;
    }

    /**
     * Caches the CheckTotalAdsRevenue result: 0 not yet checked, 4 absent, 5 present.
     */
    protected int checkAdsRevenueStatus = 0;

    public void Init() {
        InitRemoteConfigs();
    }

    /**
     * 初始配置数据
     */
    private void InitRemoteConfigs() {
        if (GameEntry.ConfigService().GetConfig() != null) {
            JSONObject _tmpJsonObject = GameEntry.ConfigService().GetConfig().getJSONObject("RemoteConfigs");
            if (_tmpJsonObject != null) {
                // Each entry's value is a JSON string parsed into an AnalyticsConfig. Entries with
                // the same EventName are appended to one list, so two entries with EventName "X"
                // give a list of size 2.
                for (String key : _tmpJsonObject.keySet()) {
                    AnalyticsConfig _analyticsConfig = NFFactory.CreatorModel(_tmpJsonObject.getString(key), AnalyticsConfig.class);
                    // Called before EventName is used for grouping and before the derived keys are
                    // read elsewhere.
                    _analyticsConfig.SetKeyValue();

                    if(mAnalyticsConfigMapList.containsKey(_analyticsConfig.EventName)) {
                        mAnalyticsConfigMapList.get(_analyticsConfig.EventName).add(_analyticsConfig);
                    } else {
                        List<AnalyticsConfig> _tmpList = new ArrayList<>();
                        _tmpList.add(_analyticsConfig);
                        mAnalyticsConfigMapList.put(_analyticsConfig.EventName, _tmpList);
                    }

                    // 加入按日列表
                    if (_analyticsConfig.TimeType == 101) {
                        mDayList.add(_analyticsConfig);
                    }
                }
            }
        } else {
            NFDebug.LogE("nf_common_lib", "mAdSceneObject is null");
        }
    }

    // --------------------------- 按次
    public Long GetNoteCount(String key) {
        // On the first read the value comes from storage (0 if never stored). Later reads use the
        // cache.
        if (NoteCount.containsKey(key)) {
            return NoteCount.get(key);
        }

        Long _value = NFSetting.GetLong(key, 0L);
        NoteCount.put(key, _value);
        return _value;
    }

    /**
     * With isAdd, value is added to the count, which is read from storage if the key was never
     * read. A count of 3 plus 2 stores 5.
     */
    public void SetNoteCount(String key, Long value, boolean isAdd) {
        if (isAdd) {
            value += GetNoteCount(key);
        }
        NoteCount.put(key, value);
        NFSetting.SetLong(key, value);
    }

    /**
     * Uses the same NoteCount map and storage as GetNoteCount, so a key read or set here is shared
     * with those methods.
     */
    public Long GetNoteIdx(String key) {
        Long _value = 0L;
        if (NoteCount.containsKey(key)) {
            _value = NoteCount.get(key);
        } else {
            _value = NFSetting.GetLong(key, 0L);
            NoteCount.put(key, _value);
        }
        return _value;
    }

    public void SetNoteIdx(String key, Long value, boolean isAdd) {
        if (isAdd) {
            // Adds to the current index the same way SetNoteCount does: an index of 3 plus 2
            // stores 5.
            value += GetNoteIdx(key);
        }
        NoteCount.put(key, value);
        NFSetting.SetLong(key, value);
    }
    // ---------------------------

    // region -----------------------------------------------

    /**
     * 清理天的数据
     */
    public void CleanDayData() {
        if (mDayList != null) {
            for (int i = 0; i < mDayList.size(); i++) {
                AnalyticsConfig _analyticsConfig = mDayList.get(i);
                // Zeroes the four stored counters derived by SetKeyValue for each daily config.
                NFSetting.SetLong(_analyticsConfig.EventKey, 0L);
                NFSetting.SetLong(_analyticsConfig.EventKeyIdx, 0L);
                NFSetting.SetLong(_analyticsConfig.EventSingularKey, 0L);
                NFSetting.SetLong(_analyticsConfig.EventSingularKeyIdx, 0L);
            }

            // 清理数据
            mDayList.clear();
        }
    }

    /**
     * 检查并处理远程配置
     */
    public void CheckRemoteConfig(String json) {
        // ----------------------------
        long _tmpLong = NFTimes.CurrentTimeMillis();

        AnalyticsConfig _analyticsConfig = NFFactory.CreatorModel(json, AnalyticsConfig.class);
        // Only configs with Status 1 are applied. The others are ignored.
        if(_analyticsConfig.Status == 1) {
            _analyticsConfig.SetKeyValue();
            List<AnalyticsConfig> _list = GetAnalyticsConfigMapList(_analyticsConfig.EventName);
            // A config whose EventName has no list from Init is not added.
            if(_list != null) {
                boolean _isSame = false;
                for (int i = 0; i < _list.size(); i++) {
                    AnalyticsConfig _tmpAC = _list.get(i);
                    if (Objects.equals(_analyticsConfig.EventKey, _tmpAC.EventKey)) {
                        // Replaces the config with a matching EventKey. The new one moves to the
                        // end of the list.
                        _list.remove(_tmpAC);
                        _list.add(_analyticsConfig);
                        _isSame = true;
                        break;
                    }
                }

                if(!_isSame) {
                    NFDebug.LogD("nf_common_lib", "CheckRemoteConfig add ", _analyticsConfig.EventKey);
                    _list.add(_analyticsConfig);
                }
            }
        }

        // Logs how many milliseconds the update took.
        NFDebug.LogI("nf_common_lib_bi", "CheckRemoteConfig = " + (NFTimes.CurrentTimeMillis() - _tmpLong));
        // ----------------------------
    }

    /**
     * 检查是否存在Ads广告数据
     */
    public boolean CheckTotalAdsRevenue() {
        // After the first call, the cached answer is returned without checking the map again.
        if (checkAdsRevenueStatus == 4) {
            return false;
        } else if (checkAdsRevenueStatus == 5) {
            return true;
        }

        String _keyEvent = "Total_Ads_Revenue";
        List<AnalyticsConfig> _list = GetAnalyticsConfigMapList(_keyEvent);
        if (_list != null) {
            checkAdsRevenueStatus = 5;
            return true;
        }

        checkAdsRevenueStatus = 4;
        return false;
    }
    // endregion ------------------------------------------------------------------------
}
