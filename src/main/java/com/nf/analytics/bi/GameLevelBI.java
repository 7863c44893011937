/*
 * Counts finished levels against three milestone lists and reports an analytics event whenever a
 * count lands exactly on its next milestone. Each list is read as a JSON integer array from a
 * string resource. levelEnd is the entry point: it loads the lists once, then bumps three
 * persisted counts. One is all-time, one grows only within 24 hours of the stored first open time,
 * and one stops on channel 1 after two running days. Each list has a stored index of its next
 * milestone, and a match advances it so each milestone fires once. Events go straight to
 * UniversalRBI when its analytics are initialized and otherwise are handed to its event list by
 * name.
 */
package com.nf.analytics.bi;

import com.alibaba.fastjson.JSON;
import com.nf.analytics.UniversalRBI;
import com.nf.common.lib.R;
import com.nf.notification.NFNotification;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFDebug;
import com.nf.util.NFSetting;
import com.nf.util.NFString;

import java.util.List;

public class GameLevelBI {
    /**
     * Guards initLevelData so the resources are parsed and the stored indexes loaded only on the
     * first levelEnd call.
     */
    private boolean initLevelData = false;

    private List<Integer> game_end_all_time_list = null;

    private List<Integer> new_level_list = null;
    /**
     * Position of the next milestone in new_level_list; cached here after loading and written back
     * to settings each time it advances.
     */
    private int new_level_idx = 0;

    private List<Integer>natural_day_level_list = null;
    /**
     * Position of the next milestone in natural_day_level_list; cached and written back the same
     * way as new_level_idx.
     */
    private int natural_day_level_idx = 0;

    /**
     * Channel 1 changes event names and limits natural-day counting; set only once, from the
     * channel of the first levelEnd call.
     */
    private int mBIChannel = 0;


    private void initLevelData(int channel) {
        if(initLevelData) { return; }
        initLevelData = true;

        mBIChannel = channel;

        // Any parse failure is reported through NFNotification; lists not yet parsed stay null and
        // their sections of levelEnd are skipped.
        try{
            String game_end_all_time = AppInfoUtil.GetResStr(R.string.lib_bi_game_end_all);
            if(!NFString.IsNullOrEmpty2(game_end_all_time)) {
                game_end_all_time_list = JSON.parseArray(game_end_all_time, Integer.class);
            }

            new_level_idx = NFSetting.GetInt("new_level_idx");
            String new_level = AppInfoUtil.GetResStr(R.string.lib_bi_game_end_24hours);
            if(!NFString.IsNullOrEmpty2(new_level))
            {
                new_level_list = JSON.parseArray(new_level, Integer.class);
            }

            natural_day_level_idx = NFSetting.GetInt("natural_day_level_idx");
            String natural_day_level = AppInfoUtil.GetResStr(R.string.lib_bi_game_end);
            if(!NFString.IsNullOrEmpty2(natural_day_level))
            {
                natural_day_level_list = JSON.parseArray(natural_day_level, Integer.class);
            }
        }catch (Exception ex) {
            NFNotification.Push("Firebase_Data_Log", "LogException", ex);
        }
    }

    /**
     * Name of the all-time milestone event; for value 10, channel 1 gives game_complete_10 and
     * other channels game_end_10_alltime.
     */
    private String getGameEnd(long value) {
        if(mBIChannel == 1) {
            return "game_complete_" + value;
        }
        return "game_end_" + value + "_alltime";
    }

    /**
     * Name of the natural-day milestone event; for value 3, channel 1 gives firstday_complete_3
     * and other channels game_end_3.
     */
    private String getFirstGameEnd(long value) {
        if(mBIChannel == 1) {
            return "firstday_complete_" + value;
        }
        return "game_end_" + value;
    }

    public void levelEnd(int channel){
        initLevelData(channel);
        if(game_end_all_time_list != null && game_end_all_time_list.size() > 0) {
            // Unlike the other two indexes, this one is read from settings on each call rather
            // than cached in a field.
            int idx = NFSetting.GetInt("total_level_idx");
            long value = NFSetting.GetLong("total_level_count");
            value += 1;
            NFSetting.SetLong("total_level_count", value);
            // Fires only on exact equality with the next milestone. With list [1, 5, 10], index 1
            // and a stored count of 4, this call stores 5, matches, moves the index to 2 and
            // reports game_end_5_alltime on channel 0. Once the index passes the end, counting
            // goes on but nothing more is reported.
            if(idx < game_end_all_time_list.size() && value == game_end_all_time_list.get(idx)) {
                NFSetting.SetInt("total_level_idx", idx + 1);
                String strname = getGameEnd(value);
                // When analytics are not initialized only the event name is handed on; the count
                // value is dropped.
                if(UniversalRBI.getInstance().getIsInitAnalytics())
                {
                    UniversalRBI.getInstance().analytics(strname, Long.toString(value));
                }
                else {
                    UniversalRBI.getInstance().addEventList(strname);
                }
                NFDebug.LogD("nf_common_lib_bi", "总关卡数"+strname);
            }
        }
        if(new_level_list != null&&new_level_list.size()>0) {
            long first_open_time = NFSetting.GetLong("first_open_time");
            // 24 * 3600 * 1000 is 86,400,000 ms, one day, well within int range; after that window
            // this count stops growing.
            if (System.currentTimeMillis() - first_open_time <= 24 * 3600 * 1000) {
                long value = NFSetting.GetLong("new_level_count");
                value += 1;
                NFSetting.SetLong("new_level_count", value);
                if(new_level_idx < new_level_list.size() && value == new_level_list.get(new_level_idx)) {
                    new_level_idx++;
                    NFSetting.SetInt("new_level_idx", new_level_idx);
                    String strname ="game_end_" + value + "_tf";
                    if(UniversalRBI.getInstance().getIsInitAnalytics())
                    {
                        UniversalRBI.getInstance().analytics(strname, Long.toString(value));
                    }
                    else {
                        UniversalRBI.getInstance().addEventList(strname);
                    }
                    NFDebug.LogD("nf_common_lib_bi", "24小时内关卡数"+strname);
                }
            }
        }

        // Channels other than 1 always keep natural-day counting on; channel 1 turns it off once
        // RunningDays reaches 2.
        boolean IsDuration2 = true;
        if(mBIChannel == 1) {
            if(UniversalRBI.getInstance().RunningDays() >= 2) {
                IsDuration2 = false;
            }
        }
        if(natural_day_level_list != null && natural_day_level_list.size() > 0 && IsDuration2) {
            long value = NFSetting.GetLong("");
            value += 1;
            NFSetting.SetLong("", value);
            if(natural_day_level_idx < natural_day_level_list.size() && value == natural_day_level_list.get(natural_day_level_idx)) {
                natural_day_level_idx++;
                NFSetting.SetInt("natural_day_level_idx", natural_day_level_idx);
                String strname = getFirstGameEnd(value);
                if(UniversalRBI.getInstance().getIsInitAnalytics())
                {
                    UniversalRBI.getInstance().analytics(strname, Long.toString(value));
                }
                else {
                    UniversalRBI.getInstance().addEventList(strname);
                }
                NFDebug.LogD("nf_common_lib_bi", "自然日内关卡数"+strname);
            }
        }
    }
}
