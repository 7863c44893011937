/*
 * Builds analytics events and hands them to the notification channel "Firebase_onEvent" under the
 * action "LogEvent_NFBundle". Every public method ends in one of the two four-argument Analytics
 * overloads. The ad-aggregation wrappers fix the event name, and the suffix wrappers append a
 * placement tag to a caller-supplied name. The overloads then fill an NFBundle with "nf_name", an
 * optional "nf_value" and "nf_error", and push it. All members are static and keep no shared
 * state, so calls need no ordering.
 */
package com.nf.analytics;

import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;
import com.nf.util.NFString;

public class NFAnalytics {

  /**
   * 广告-Trans聚合-Banner
   * @param NFADSourceType 广告源
   * @param message 统计的数据
   */
  public static void AnalyticsTrans_b(String NFADSourceType, String message)
  {
    // Trans, Max and Max2 wrappers shift their arguments: the ad source goes in the message slot
    // and the message in the logType slot. So "nf_name" holds the source and "nf_value" becomes
    // source + "_" + message, e.g. "x_loaded". Passing -1 leaves out "nf_error".
    Analytics("nf_trans_lib_b", NFADSourceType, message, -1);
  }
  /**
   * 广告-Trans聚合
   * @param NFADSourceType 广告源
   * @param message 统计的数据
   */
  public static void AnalyticsTrans_f(String NFADSourceType, String message)
  {
    Analytics("nf_trans_lib_f", NFADSourceType, message, -1);
  }
  /**
   * 广告-Trans聚合-插屏
   * @param NFADSourceType 广告源
   * @param message 统计的数据
   */
  public static void AnalyticsTrans_int(String NFADSourceType, String message)
  {
    Analytics("nf_trans_lib_int", NFADSourceType, message, -1);
  }
  /**
   * 广告-Trans聚合-激励视频
   * @param NFADSourceType 广告源
   * @param message 统计的数据
   */
  public static void AnalyticsTrans_rv(String NFADSourceType, String message)
  {
    Analytics("nf_trans_lib_rv", NFADSourceType, message, -1);
  }

  /**
   * 广告-Max聚合-Banner
   * @param NFADSourceType 广告源
   * @param message 统计的数据
   */
  public static void AnalyticsMax_b(String NFADSourceType, String message)
  {
    // Same argument mapping as the Trans wrappers; only the fixed event name differs.
    Analytics("nf_max_lib_b", NFADSourceType, message, -1);
  }
  /**
   * 广告-Max聚合-native
   * @param NFADSourceType 广告源
   * @param message 统计的数据
   */
  public static void AnalyticsMax_nb(String NFADSourceType, String message)
  {
    Analytics("nf_max_lib_nb", NFADSourceType, message, -1);
  }
  /**
   * 广告-Max聚合-插屏
   * @param NFADSourceType 广告源
   * @param message 统计的数据
   */
  public static void AnalyticsMax_int(String NFADSourceType, String message)
  {
    Analytics("nf_max_lib_int", NFADSourceType, message, -1);
  }
  /**
   * 广告-Max聚合-激励视频
   * @param NFADSourceType 广告源
   * @param message 统计的数据
   */
  public static void AnalyticsMax_rv(String NFADSourceType, String message)
  {
    Analytics("nf_max_lib_rv", NFADSourceType, message, -1);
  }
  /**
   * 广告-Max2聚合-Banner
   * @param NFADSourceType 广告源
   * @param message 统计的数据
   */
  public static void AnalyticsMax2_b(String NFADSourceType, String message)
  {
    // Same argument mapping again, with the Max2 event names.
    Analytics("nf_max2_lib_b", NFADSourceType, message, -1);
  }
  /**
   * 广告-Max2聚合-native
   * @param NFADSourceType 广告源
   * @param message 统计的数据
   */
  public static void AnalyticsMax2_nb(String NFADSourceType, String message)
  {
    Analytics("nf_max2_lib_nb", NFADSourceType, message, -1);
  }
  /**
   * 广告-Max2聚合-插屏
   * @param NFADSourceType 广告源
   * @param message 统计的数据
   */
  public static void AnalyticsMax2_int(String NFADSourceType, String message)
  {
    Analytics("nf_max2_lib_int", NFADSourceType, message, -1);
  }
  /**
   * 广告-Max2聚合-激励视频
   * @param NFADSourceType 广告源
   * @param message 统计的数据
   */
  public static void AnalyticsMax2_rv(String NFADSourceType, String message)
  {
    Analytics("nf_max2_lib_rv", NFADSourceType, message, -1);
  }

  /**
   * Unlike the suffix wrappers below, the event name is sent unchanged, with no suffix and no
   * error code.
   */
  public static void Analytics_init(String eventName, String message, String logType)
  {
    Analytics(eventName, message, logType, -1);
  }

  /**
   * The three-argument form passes -1, the sentinel that keeps "nf_error" out of the bundle.
   */
  public static void Analytics_s(String eventName, String message, String logType)
  {
    Analytics_s(eventName, message, logType, -1);
  }
  public static void Analytics_s(String eventName, String message, String logType, int errorCode)
  {
    // The suffix is appended before logging, so eventName "ad" with errorCode 2 is sent as "ad_s"
    // with "nf_error" "2".
    Analytics(eventName+"_s", message, logType, errorCode);
  }

  public static void Analytics_b(String eventName, String message, String logType)
  {
    Analytics_b(eventName, message, logType, -1);
  }
  public static void Analytics_b(String eventName, String message, String logType, int errorCode)
  {
    Analytics(eventName+"_b", message, logType, errorCode);
  }

  public static void Analytics_nb(String eventName, String message, String logType)
  {
    Analytics_nb(eventName, message, logType, -1);
  }
  public static void Analytics_nb(String eventName, String message, String logType, int errorCode)
  {
    Analytics(eventName+"_nb", message, logType, errorCode);
  }


  public static void Analytics_int(String eventName, String message, String logType)
  {
    Analytics_int(eventName, message, logType, -1);
  }
  public static void Analytics_int(String eventName, String message, String logType, int errorCode)
  {
    Analytics(eventName+"_int", message, logType, errorCode);
  }

  public static void Analytics_rv(String eventName, String message, String logType)
  {
    Analytics_rv(eventName, message, logType, -1);
  }
  public static void Analytics_rv(String eventName, String message, String logType, int errorCode)
  {
    Analytics(eventName+"_rv", message, logType, errorCode);
  }

  public static void Analytics_rv_int(String eventName, String message, String logType)
  {
    Analytics_rv_int(eventName, message, logType, -1);
  }
  public static void Analytics_rv_int(String eventName, String message, String logType, int errorCode)
  {
    // The two-part suffix gives, for eventName "ad", the event "ad_rv_int".
    Analytics(eventName+"_rv_int", message, logType, errorCode);
  }

  public static void Analytics_na(String eventName, String message, String logType)
  {
    Analytics_na(eventName, message, logType,-1);
  }
  public static void Analytics_na(String eventName, String message, String logType, int errorCode)
  {
    Analytics(eventName+"_na", message, logType, errorCode);
  }

  /**
   * Integer error-code variant that every wrapper above funnels into; -1 means no error.
   */
  public static void Analytics(String eventName, String message, String logType, int errorCode)
  {
    // "nf_name" always carries the message, and mEventName copies the same event name later passed
    // to Push.
    NFBundle data = NFBundle.CreateAuto("nf_name", message);
    data.mEventName = eventName;
    // A null or empty logType skips "nf_value"; otherwise message "load" with logType "fail"
    // yields "load_fail".
    if(!NFString.IsNullOrEmpty(logType))
    data.putBundle("nf_value", message + "_" + logType);

    // Only -1 is treated as absent. Any other value, including 0 or negatives, is stored as its
    // decimal text, e.g. 0 becomes "0".
    if(errorCode != -1)
    {
      data.putBundle("nf_error", errorCode + "");
    }

    // The event name goes both as a separate argument and inside the bundle, so a receiver can
    // read it either way.
    NFNotification.Push("Firebase_onEvent", "LogEvent_NFBundle", eventName, data);
  }


  /**
   * String error-code variant, which no method shown here calls; it has no sentinel check.
   */
  public static void Analytics(String eventName, String message, String logType, String errorCode)
  {
    NFBundle data = NFBundle.CreateAuto("nf_name", message);
    data.mEventName = eventName;
    if(!NFString.IsNullOrEmpty(logType))
      data.putBundle("nf_value", message + "_" + logType);

    // "nf_error" is put on every call here, whatever errorCode holds, unlike the int overload's -1
    // skip.
    data.putBundle("nf_error", errorCode);

    NFNotification.Push("Firebase_onEvent", "LogEvent_NFBundle", eventName, data);
  }
}
