/*
 * Turns app lifecycle, ad, purchase and revenue calls into threshold-based analytics events, sent
 * to one of two backends chosen by event type (1 or 2). `initApp` must run before `Init`, because
 * `Init` reads `first_open_time` and the timer measures from `gameTime`. `Init` works out the
 * running days, fires Retention when the day changes, then starts a timer that sends queued
 * bundles and reports online time. Most events go `SetEventName` → per-backend `SetAnalytics` →
 * `SendData`, which sends the bundle or queues it in `mEventBIList` until analytics is ready. The
 * timer thread shares `isPause`, `pauseTime`, `gameTime` and the queue with caller threads.
 */
package com.nf.analytics;

import com.alibaba.fastjson.JSONObject;
import com.nf.common.lib.R;
import com.nf.entry.GameEntry;
import com.nf.model.AnalyticsConfig;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFBundle;
import com.nf.util.NFDebug;
import com.nf.util.NFSetting;
import com.nf.util.NFTimes;
import com.nf.util.evaluator.NFEvaluator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UniversalRBI {
    public static final String TAG = "nf_common_lib_bi";//fpre 埋点日志关键词

    /**
     * Holds the value computed in `Init`, so it stays 0 until `Init` has run.
     */
    public long RunningDays() {
        return mRunningDays;
    }

    /**
     * 初始化游戏时间 TimeInfo
     */
    public void initApp() {
        // A stored value of 0 means no first-open time has been saved yet, so it is written once
        // and kept on later launches.
        long firstTime = NFSetting.GetLong("first_open_time");
        if (firstTime == 0) {
            firstTime = System.currentTimeMillis();
            NFSetting.SetLong("first_open_time", firstTime);
        }

        // Baseline the timer subtracts from. Without it the first tick would measure from epoch 0.
        this.gameTime = System.currentTimeMillis();
    }

    /**
     * 游戏在前台激活处理
     */
    public void onResume() {
        // Adds the length of the background period to `pauseTime` so the next tick leaves it out.
        // For example, paused at 10000 and resumed at 13000 adds 3000 ms. It only counts once the
        // timer has started and a pause start has been recorded.
        if (isTimerStarted && startPauseTime > 0) {
            this.pauseTime += System.currentTimeMillis() - startPauseTime;
        }
        isPause = false;
    }

    /**
     * 游戏进入后台处理
     */
    public void onPause() {
        // While `isPause` is true, each timer tick does nothing: no queue flush, no online time
        // and no baseline reset.
        isPause = true;
        if (isTimerStarted) {
            startPauseTime = System.currentTimeMillis();
        }
    }

    /**
     * 初始化
     */
    public void Init() {
        // Any exception is only logged; if it happens before the timer is created, no online
        // tracking or queue flushing occurs.
        try {
            //通过配置表来进行渠道判断
            if (AppInfoUtil.GetResStr(R.string.lib_bi_channel).contains("BI_MI")) {
                mBIChannel = EF_MI;
            }


            //运行天数 first_open_time
            mRunningDays = NFTimes.DiffDays2(NFSetting.GetLong("first_open_time"));
            NFDebug.LogD(TAG, "running_days=", NFDebug.LogStr(mRunningDays),
                    ",first_open_time=", NFDebug.LogStr(NFSetting.GetLong("first_open_time")));
            // The day count is stored, so the block runs only on the first `Init` where the count
            // differs. It then fires Retention with that count, clears the update flag and resets
            // the daily user data.
            if (mRunningDays != NFSetting.GetLong("running_days")) {
                NFSetting.SetLong("running_days", mRunningDays);
                //跨天了
                SetEventName("Retention", mRunningDays, 0, 0d);
                //跨天重置 重置今天app更新了
                NFSetting.SetBool("app_update_long", false);

                //跨天 重置用户每天的信息
                GameEntry.UserMgr().CleanDayData();

            }
            // Set before scheduling so that `onPause`/`onResume` start recording pause periods.
            isTimerStarted = true;
            // Runs on the Timer's background thread and reads fields that are also written by
            // `onPause`/`onResume`.
            TimerTask task = new TimerTask() {
                public void run() {
                    if (isPause == false) {
                        long curTime = System.currentTimeMillis();

                        // Active time since the last tick. For example, last tick at 100000, now
                        // 105000 and 2000 ms paused gives 3000 ms.
                        long desTime = curTime - gameTime - pauseTime;
                        //处于暂停状态不进行在线埋点
                        //在线时间事件处理
                        if (getIsInitAnalytics() && !isLockRunAnalytics && mEventBIList.size() > 0) {
                            // At most one queued bundle is sent per tick, so a backlog of 10 takes
                            // about 10 ticks (50 s) to drain.
                            isLockRunAnalytics = true;
                            NFBundle bundle = mEventBIList.get(0);
                            mEventBIList.remove(bundle);
                            Analytics(bundle);
                            isLockRunAnalytics = false;
                        }
                        // `curTime` is passed on as the timestamp used for the TimeType 102 window
                        // check.
                        addOnlineTime(desTime, curTime);
                        //重置数据，必须放后面，要不上面通过gameTime就计算再是不对的
                        pauseTime = 0;
                        gameTime = curTime;
                    }
                }
            };
            Timer timer = new Timer();
            // First run after 1 s, then every 5 s.
            timer.schedule(task, 1000, 5000); // 延时1000ms后执行，5000ms执行一次

        } catch (Exception e) {
            NFDebug.LogE(TAG, "init " + e.getMessage());
        }


    }

    /**
     * Keeps polling `FBBase` until it reports that init has finished, then caches true and stops
     * checking.
     */
    public boolean getIsInitAnalytics() {
        if (!isInitAnalytics) {
            isInitAnalytics = GameEntry.FBBase() != null && GameEntry.FBBase().IsInitFinished();
        }
        return isInitAnalytics;

    }

    /**
     * 关卡结束
     */
    public void levelEnd() {
        SetEventName("GameEnd", 1, 0, 0d);
    }

    /**
     * Always logs `purchase_success_times`. It adds `purchase_redvenue_<mapped id>` only when
     * `purchase_ids_List` has an entry for `pId`.
     */
    public void purchase_success(String pId) {
        initPurchase();
        //获取到了支付的product_id 和价格
        analytics("purchase_success_times", pId);
        //执行逻辑 purchase_redvenue_4000
        if (purchase_ids_List != null) {
            String product_id = null;
            if (purchase_ids_List.containsKey(pId)) {
                product_id = purchase_ids_List.getString(pId);
                analytics("purchase_redvenue_" + product_id, pId);
            }
        }
    }

    /**
     * Maps a product id to the suffix used in the revenue event name.
     */
    private JSONObject purchase_ids_List = null;
    private boolean isReadPurchase = false;

    private void initPurchase() {
    }

    /**
     * 发送埋点 事件名 = EventKey + 目标值 + 单位
     *
     * @param targetValue
     */
    protected void SendData(AnalyticsConfig config,
                            String idxKey,
                            long noteIdx,
                            String lastStr, String tempStr,
                            double targetValue, double e, long temp, int eventType) {
        // Advances the saved index so that the next `SetAnalytics` call compares against the next
        // threshold in the list.
        GameEntry.UserMgr().SetNoteIdx(idxKey, noteIdx + 1, false);

        //埋点新增渠道逻辑判断
        String def_event_key = config.EventKey + e + lastStr;
        // The default name is `EventKey` + threshold + unit, e.g. key `online_`, 5.0 and `m` give
        // `online_5.0m`. For the `EF_MI` channel, GameEnd configs with TimeType 101 or 100 use
        // fixed prefixes instead.
        if (mBIChannel == EF_MI && config.EventName.equals("GameEnd")) {
            if (config.TimeType == 101) {
                def_event_key = "firstday_complete_" + e;
            } else if (config.TimeType == 100) {
                def_event_key = "game_complete_" + e;
            }
        }

        //=============埋点处理=============
        NFBundle bundle = NFBundle.Create("nf_value", String.valueOf(targetValue));

        // Name and type travel with the bundle, so a queued bundle can be dispatched later by
        // `Analytics`.
        bundle.mEventName = def_event_key;
        bundle.mEventType = eventType;
        // Before analytics is ready, the bundle is queued and the timer sends it later.
        if (getIsInitAnalytics()) {
            Analytics(bundle);
        } else {
            mEventBIList.add(bundle);
        }
        NFDebug.LogD(TAG, tempStr, def_event_key, " targetValue=", NFDebug.LogStr(targetValue),
                " targetValue2=", NFDebug.LogStr(e), ",curCount =", NFDebug.LogStr(temp));
    }

    /**
     * 当时button点击事件埋点处理
     *
     * @param config
     * @param noteCount   缓存数据
     * @param eventType   1: Firebase, 2: Singular
     */
    protected void SetAnalytics(AnalyticsConfig config, long noteCount,
                                int eventType, double ecpm) {
        // ConditionType 50401 makes the event depend on `ecpm` passing `config.Evaluator`. If it
        // fails, nothing is counted or sent.
        if (config.ConditionType == 50401) {
            if (!NFEvaluator.GetBooleanResult(config.Evaluator, "ecpm", ecpm)) {
                return;
            }
        }
        // Backend 2 uses its own count and index keys, so each backend moves through its
        // thresholds on its own.
        String saveNoteKey = config.EventKey;
        if (eventType == 2) {
            saveNoteKey = config.EventSingularKey;
        }

        boolean ret = false;
        long savedCount = GameEntry.UserMgr().GetNoteCount(saveNoteKey);
        //留存以外的事件累计并保存数量
        if (!config.EventName.equals("Retention")) {
            noteCount = savedCount + noteCount;
            GameEntry.UserMgr().SetNoteCount(saveNoteKey, noteCount, false);
        }


        String idxKey = config.EventKeyIdx;
        if (eventType == 2) {
            idxKey = config.EventSingularKeyIdx;
        }
        // The index picks the one threshold to test. Once it reaches the list size, events other
        // than Retention never fire again.
        int noteIdx = GameEntry.UserMgr().GetNoteIdx(idxKey);

        List<Double> dataList;

        if (eventType == 1) {
            dataList = config.GetFirebaseList();
        } else if (eventType == 2) {
            dataList = config.GetSingularList();
        } else {
            dataList = null;
        }
        /**
         * lastStr = "d" 天存留
         * lastStr = "s" 广告时间（秒）
         * lastStr = "m" 在线时长（分钟）
         * lastStr = "n" 其他
         */
        String tempStr = eventType == 2 ? "BI Singular " : "BI Firebase ";
        double targetValue = 0;
        String lastStr = "n";
        double e = 0;
        if (dataList != null) {
            if (!config.EventName.equals("Retention")) {
                if (noteIdx < dataList.size()) {
                    e = dataList.get(noteIdx);
                    if (config.EventName.equals("AdsTime")) {
                        //特殊处理，广告播放，只要通过间隔时间就可以
                        //由于毫秒级
                        targetValue = e * 1000;
                        ret = noteCount > targetValue;
                        lastStr = "s";
                    } else if (config.EventName.equals("Online") || config.EventName.equals("OnlineOnce")) {
                        //特殊处理，在线时长特殊处理
                        targetValue = e * 60 * 1000;
                        ret = noteCount > targetValue;
                        lastStr = "m";
                    } else {
                        targetValue = e;
                        // Fires only on exact equality. With list [1, 5, 10] and index 1, a total
                        // of 5 fires and moves the index to 2.
                        if (noteCount == targetValue) {
                            ret = true;
                        } else {
                            ret = false;
                        }
                    }
                }
            } else {
                // Retention ignores the index and scans the whole list for the day count. With [1,
                // 3, 7] and day 3 it fires with suffix `d`.
                for (int i = 0; i < dataList.size(); i++) {
                    targetValue = dataList.get(i);
                    if (targetValue == noteCount) {
                        NFDebug.LogD(TAG, tempStr, "第", NFDebug.LogStr(noteCount), "天");
                        ret = true;
                        break;
                    }
                }
                lastStr = "d";
                // When a match is found, `e` equals the matched day, so the event name ends in
                // that day.
                e = targetValue;

            }

        }
        // `SendData` runs only when a threshold was met.
        if (ret) {
            SendData(config, idxKey, noteIdx, lastStr, tempStr, targetValue, e, noteCount, eventType);
        }


    }

    /**
     * 当时button点击事件埋点处理
     *
     * @param config    配置表单
     * @param noteCount 当前数量
     */
    protected void SetFirebaseAnalytics(AnalyticsConfig config, long noteCount, double ecpm) {
        // A null list returns before `SetAnalytics`, so counts for that backend are not
        // accumulated either.
        List<Double> dataList = config.GetFirebaseList();
        if (dataList == null) {
            return;
        }
        SetAnalytics(config, noteCount, 1, ecpm);
    }

    /**
     * 当时button点击事件埋点处理
     *
     * @param config    配置表单
     * @param noteCount 当前数量
     */
    protected void SetSingularAnalytics(AnalyticsConfig config, long noteCount, double ecpm) {
        List<Double> dataList = config.GetSingularList();
        if (dataList == null)
            return;
        SetAnalytics(config, noteCount, 2, ecpm);

    }


    /**
     * 上报button事件
     *
     * @param eventName   button名称
     * @param tempNumber1 数量或时长
     * @param tempNumber2 当前时间，为0时取当前时间
     */
    protected void SetEventName(String eventName, long tempNumber1, long tempNumber2, double ecpm) {
        //初始化 分数 每天 分数 目标 这里直接是djb的数量
        List<AnalyticsConfig> configMapList = GameEntry.UserMgr().
                GetAnalyticsConfigMapList(eventName);
        // A null list means no configs for this name, so nothing is reported.
        if (configMapList != null) {
            for (int i = 0; i < configMapList.size(); i++) {
                AnalyticsConfig config = configMapList.get(i);
                // Only configs with Status 1 are processed.
                if (config.Status == 1) {
                    // Types 100 and 101 both pass the same amount to both backends; they differ
                    // only in the `EF_MI` GameEnd naming.
                    if (config.TimeType == 100 || config.TimeType == 101) {
                        //针对100 总共类型，直接发送总正确，总数据
                        //针对101 当天
                        SetFirebaseAnalytics(config, tempNumber1, ecpm);
                        SetSingularAnalytics(config, tempNumber1, ecpm);
                    } else if (config.TimeType == 102) {
                        //针对 当前到现在为止
                        long currTime = NFSetting.GetLong("first_open_time");
                        if (tempNumber2 == 0) {
                            tempNumber2 = NFTimes.CurrentTimeMillis();
                        }
                        // TimeType 102 counts only within `TimeValue` hours of first open;
                        // `TimeValue` 24 gives a window of 86400000 ms.
                        if (tempNumber2 - currTime <= config.TimeValue * 60L * 60 * 1000) {
                            SetFirebaseAnalytics(config, tempNumber1, ecpm);
                            SetSingularAnalytics(config, tempNumber1, ecpm);
                        }
                    }
                }

            }
        }
    }

    /**
     * For each threshold, adds ecpm to a stored float total; the key is prefixed FF or SS per
     * backend.
     */
    protected void SRevenue(AnalyticsConfig config, int eventType, double ecpm) {
        List<Double> dataList = null;
        String revenuePre = "";
        if (eventType == 1) {
            dataList = config.GetFirebaseList();
            revenuePre = "FF";
        } else if (eventType == 2) {
            dataList = config.GetSingularList();
            revenuePre = "SS";
        }
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                double targetValue = dataList.get(i);
                // Removes the dot from the threshold, so 0.01 becomes `001` and the event name
                // becomes `Total_Ads_Revenue_001`.
                String strTaichi = String.valueOf(targetValue).replace(".", "");
                String sourceNote = config.EventName + "_" + strTaichi;
                String noteKey;
                // This name uses one shared key for both backends, without a prefix.
                if (sourceNote.equals("Total_Ads_Revenue_001")) {
                    noteKey = "TaichiTroasCache";
                } else {
                    noteKey = revenuePre + sourceNote;
                }
                double lastECPM = NFSetting.GetFloat(noteKey);
                float newECPM = (float) (lastECPM + ecpm);
                // Compares the total stored before this ecpm. For example, target 0.05, stored
                // 0.06 and ecpm 0.01 sends 0.07 USD, then resets the total to 0.
                if (lastECPM > targetValue) {
                    NFBundle bundle = NFBundle.Create("currency",
                            "USD");
                    bundle.bundle().putDouble("value", newECPM);
                    bundle.mEventName = sourceNote;
                    bundle.mEventType = eventType;
                    if (getIsInitAnalytics()) {
                        Analytics(bundle);
                    } else {
                        mEventBIList.add(bundle);
                    }
                    NFSetting.SetFloat(noteKey, 0);
                } else {
                    NFSetting.SetFloat(noteKey, newECPM);
                }
            }
        }

    }

    /**
     * 上报插屏，视频，横幅 单价 点击事件
     *
     * @param tempNumber ecpm单价收益 配置对应单位 美元，人民币。。。。。
     */
    public void SendAdsRevenue(String eventName, double tempNumber) {
        //初始化 分数 每天 分数 目标 这里直接是djb的数量
        List<AnalyticsConfig> configMapList = GameEntry.UserMgr().
                GetAnalyticsConfigMapList(eventName);
        if (configMapList != null) {
            for (int i = 0; i < configMapList.size(); i++) {
                AnalyticsConfig config = configMapList.get(i);
                if (config.Status == 1) {
                    // Only TimeType 103 configs accumulate revenue here.
                    if (config.TimeType == 103) {
                        //emcpm广告收益累计
                        SRevenue(config, 1, tempNumber);
                        SRevenue(config, 2, tempNumber);
                    }
                }

            }
        }
    }

    /**
     * 上报插屏开始点击事件
     *
     * @param ecpm ecpm单价收益 配置对应单位 美元，人民币。。。。。
     */
    public void IntShow(double ecpm) {
        //插屏开始
        intStart = NFTimes.CurrentTimeMillis();
        // Records the start time so that `adClose` can report the ad duration.
        SetEventName("IntShow", 1, 0, ecpm);
    }

    /**
     * Reports the milliseconds since the last `IntShow` as an AdsTime amount, which `SetAnalytics`
     * adds to the saved total.
     */
    public void adClose() {
        //插屏纸结束
        SetEventName("AdsTime", NFTimes.CurrentTimeMillis() - intStart, 0, 0d);
    }

    /**
     * 上报奖励视频点击
     */
    public void RvShow(double ecpm) {
        SetEventName("RvShow", 1, 0, ecpm);
    }

    /**
     * 计算用户在线时长
     */
    private void addOnlineTime(long desTime, long curTime) {
        // Both names get the same active time with `curTime`, and both totals build up in
        // `SetAnalytics`.
        SetEventName("Online", desTime, curTime, 0d);

        SetEventName("OnlineOnce", desTime, curTime, 0d);
    }


    /**
     * 统一打点
     *
     * @param pointName 打点key
     * @param value     打点value
     */
    @Deprecated
    public void analytics(String pointName, String value) {
        // Sends right away to both `FBBase` and `HPAnalytics` when present, without queueing or
        // waiting for analytics init.
        NFBundle bundle = NFBundle.Create("nf_value", value);
        if (GameEntry.FBBase() != null) {
            GameEntry.FBBase().OnEvent(pointName, bundle);
        }
        if (GameEntry.HPAnalytics() != null) {
            GameEntry.HPAnalytics().OnEvent(pointName, bundle);
        }
        bundle.recycle();
    }

    /**
     * Dispatches by `mEventType`; bundles of any other type are dropped. The bundle is recycled
     * afterwards, so callers must not reuse it.
     */
    protected void Analytics(NFBundle bundle) {
        if (bundle.mEventType == 1) {
            if (GameEntry.FBBase() != null) {
                GameEntry.FBBase().OnEvent(bundle.mEventName, bundle);
            }
            if (GameEntry.HPAnalytics() != null) {
                GameEntry.HPAnalytics().OnEvent(bundle.mEventName, bundle);
            }
        } else if (bundle.mEventType == 2) {
            // The backend for type 2 gets only the event name; bundle values are not passed.
            AnalyticsBase singularAnalytics = GameEntry.Adapter().AnalyticsBase("nf_singular_lib");
            if (singularAnalytics != null) {
                singularAnalytics.OnEvent(bundle.mEventName);
            }
        }
        bundle.recycle();
    }


    final static int EF_DEF = 0; // 默认渠道
    final static int EF_MI = 1; // 小米渠道
    /**
     * Synchronized because callers add bundles while the timer thread removes them.
     */
    private final List<NFBundle> mEventBIList = Collections.synchronizedList(new ArrayList<>());
    private long intStart; //记录插屏开始时间
    private long gameTime;
    /**
     * Built up by `onResume` and reset to 0 on every active timer tick.
     */
    long pauseTime;
    long startPauseTime;
    long mRunningDays = 0;
    boolean isPause = false;//游戏是否暂停
    boolean isTimerStarted = false;

    boolean isInitAnalytics = false;

    private int mBIChannel = EF_DEF;
    /**
     * Set and cleared only inside the timer task around one queued send.
     */
    boolean isLockRunAnalytics = false;

}
