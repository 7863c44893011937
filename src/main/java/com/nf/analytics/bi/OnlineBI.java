/*
 * Tracks accumulated online time in milliseconds against three lists of minute milestones read
 * from string resources, reporting an analytics event as each milestone is reached. initOnline
 * must run first to parse the lists. Until then, or if a resource is empty or fails to parse, the
 * matching list stays null and addOnlineTime skips it. Each addOnlineTime call adds value to
 * persisted totals: one all-time, and two that grow only while curtime is within 24 hours of the
 * stored first open time. Each list keeps a stored index of its next milestone, so each milestone
 * fires once and in list order.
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

public class OnlineBI {
    private List<Integer> online_24hours_list = null;
    private List<Integer> online_24hours_once_list = null;
    private List<Integer> online_all_time_list =null;

    /**
     * Channel 1 switches the all-time event names to the duration_ form.
     */
    private int mBIChannel = 0;

    /**
     * Can be called again; it takes the new channel and re-parses each non-empty resource,
     * replacing the earlier list.
     */
    public void initOnline(int channel) {
        try{
            mBIChannel = channel;

            String online_24hours = AppInfoUtil.GetResStr(R.string.lib_bi_online_24hours);
            if(!NFString.IsNullOrEmpty2(online_24hours))
            {
                online_24hours_list = JSON.parseArray(online_24hours, Integer.class);
            }

            String online_24hours_once = AppInfoUtil.GetResStr(R.string.lib_bi_online_24hours_once);
            if(!NFString.IsNullOrEmpty2(online_24hours_once))
            {
                online_24hours_once_list = JSON.parseArray(online_24hours_once, Integer.class);
            }

            String online_all_time = AppInfoUtil.GetResStr(R.string.lib_bi_online_all_time);
            if(!NFString.IsNullOrEmpty2(online_all_time))
            {
                online_all_time_list = JSON.parseArray(online_all_time, Integer.class);
            }
        }catch (Exception ex) {
            NFNotification.Push("Firebase_Data_Log", "LogException", ex);
        }

    }

    /**
     * value is the time to add in milliseconds, and curtime the current time in the same epoch
     * milliseconds as the stored first_open_time.
     */
    public void addOnlineTime(long value, long curtime) {
        String strname;
        if(online_all_time_list != null && online_all_time_list.size() > 0) {
            long online_all_time = NFSetting.GetLong("online_all_time");
            online_all_time += value;
            NFSetting.SetLong("online_all_time", online_all_time);

            int next_monitor_point = NFSetting.GetInt("online_all_time_idx");
            // At most one milestone is reported per list per call, even if a large value crosses
            // several; later calls report the rest one at a time, since the total already exceeds
            // them.
            if(next_monitor_point < online_all_time_list.size()) {
                int monitor_point = online_all_time_list.get(next_monitor_point);
                // Milestones are minutes, so they are scaled to milliseconds. With list [5, 10] at
                // index 0, a stored total of 280,000 plus a value of 30,000 gives 310,000, which
                // reaches 300,000 and reports online_5mins_alltime on channels other than 1.
                if(online_all_time >= monitor_point * 60 * 1000) {
                    if (mBIChannel == 1) {
                        // On channel 1 the last point is named after the one before it, with a
                        // "+". For [5, 10, 30], reaching 30 minutes logs "duration_10m+". A
                        // single point has none before it and is named as itself.
                        if(next_monitor_point > 0 && next_monitor_point == online_all_time_list.size() - 1) {
                            strname = "duration_" + online_all_time_list.get(next_monitor_point - 1) + "m+";
                        }else {
                            strname = "duration_" + monitor_point + "m";
                        }
                    }else {
                        strname = "online_" + monitor_point + "mins_alltime";
                    }
                    // The prefix increment stores the index of the following milestone.
                    NFSetting.SetInt("online_all_time_idx", next_monitor_point += 1);

                    // With analytics not yet initialized only the name is handed to the event
                    // list; the total is dropped.
                    if(UniversalRBI.getInstance().getIsInitAnalytics())
                    {
                        UniversalRBI.getInstance().analytics(strname, Long.toString(online_all_time));
                    }
                    else {
                        UniversalRBI.getInstance().addEventList(strname);
                    }
                    NFDebug.LogD("nf_common_lib_bi", "总在线时长"+strname);
                }
            }
        }
        if(online_24hours_list != null && online_24hours_list.size() > 0) {
            long first_open_time = NFSetting.GetLong("first_open_time");
            // Once more than a day has passed since first open, this total stops growing and no
            // further 24-hour milestones fire.
            if(curtime - first_open_time <= 24 * 3600 * 1000) {
                long online_24hours = NFSetting.GetLong("online_24hours");
                online_24hours += value;
                NFSetting.SetLong("online_24hours", online_24hours);
                int next_monitor_point = NFSetting.GetInt("online_24hours_idx");
                if(next_monitor_point < online_24hours_list.size()) {
                    int monitor_point = online_24hours_list.get(next_monitor_point);
                    if(online_24hours >= monitor_point * 60 * 1000) {
                        NFSetting.SetInt("online_24hours_idx", next_monitor_point += 1);
                        strname ="online_" + monitor_point + "mins_24hours";
                        if(UniversalRBI.getInstance().getIsInitAnalytics())
                        {
                            UniversalRBI.getInstance().analytics(strname, Long.toString(online_24hours));
                        }
                        else {
                            UniversalRBI.getInstance().addEventList(strname);
                        }
                        NFDebug.LogD("nf_common_lib_bi", "24小时内在线时长"+strname);
                    }
                }
            }
        }
        // Kept under its own keys and index but fed the same value and time window as the 24-hour
        // total, so the two differ only in their milestone lists and event names.
        if(online_24hours_once_list != null && online_24hours_once_list.size() > 0) {
            long first_open_time = NFSetting.GetLong("first_open_time");
            if(curtime - first_open_time <= 24 * 3600 * 1000) {
                long online_24hours_once = NFSetting.GetLong("online_24hours_once");
                online_24hours_once += value;
                NFSetting.SetLong("online_24hours_once", online_24hours_once);
                int next_monitor_point = NFSetting.GetInt("online_24hours_once_idx");
                if(next_monitor_point < online_24hours_once_list.size()) {
                    int monitor_point = online_24hours_once_list.get(next_monitor_point);
                    if(online_24hours_once >= monitor_point * 60 * 1000) {
                        NFSetting.SetInt("online_24hours_once_idx", next_monitor_point += 1);
                        strname ="online_" + monitor_point + "mins_24hours_once";
                        if(UniversalRBI.getInstance().getIsInitAnalytics())
                        {
                            UniversalRBI.getInstance().analytics(strname, Long.toString(online_24hours_once));
                        }
                        else {
                            UniversalRBI.getInstance().addEventList(strname);
                        }
                        NFDebug.LogD("nf_common_lib_bi", "24小时内单句在线时长"+strname);
                    }
                }
            }
        }
    }
}
