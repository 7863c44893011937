/*
 * Defines the string keys that name actions, gathered in an annotation type so the constants also
 * form a lint-checked set. Each field of an annotation type is implicitly public static final, so
 * these are compile-time constants: their values are inlined into callers at build time and can
 * serve as switch case labels, which means a changed value only reaches code that is recompiled.
 * The constant name is not always the value: AppUpdate holds "appUpdate", Ad_Show holds "ShowAd",
 * LogPublicEvent holds "PublicEvent" and CheckSubscribeState holds "checkSubs", so anything keyed
 * by the string must use the value.
 */
package com.nf.constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Desc : 方法名称
 */
@StringDef({
        // StringDef lets lint check that a String parameter, field or return value marked
        // @ActionName gets one of the listed constants; with SOURCE retention the compiler drops
        // the annotation, so nothing enforces the set at run time. GotoReview and GotoReview1 hold
        // "GotoReview" and "gotoReview", which differ only in the case of the first letter and are
        // therefore distinct under String.equals; other values that start lowercase, such as
        // "launchMarket", "mapKey" and "customize", need the same care. A new action needs both a
        // field and an entry in this list before lint accepts it.
        ActionName.Init,
        ActionName.Load,
        ActionName.Permission,
        ActionName.LogEvent_JSONStr,
        ActionName.LogEvent_JSON,
        ActionName.Login,
        ActionName.GetOpenId,
        ActionName.GetAdId,
        ActionName.Logout,
        ActionName.Pay,
        ActionName.PaySubs,
        ActionName.Status,
        ActionName.SubmitScore,
        ActionName.FriendIds,
        ActionName.AutoPermissionAvailable,
        ActionName.GotoAutoPermission,
        ActionName.AppUpdate,
        ActionName.Personal,
        ActionName.RealName,
        ActionName.MapKey,
        ActionName.PermissionResult,
        ActionName.ActivityResult,
        ActionName.CloseTip,
        ActionName.MoreGame,
        ActionName.PrivacyPolicy,
        ActionName.GotoReview,
        ActionName.GotoReview1,
        ActionName.LocalNotification,
        ActionName.TenjinOnEvent,
        ActionName.ExitGame,
        ActionName.GetAppVersion,
        ActionName.ShowSplashStatus,
        ActionName.LogPublicEvent,
        ActionName.CheckSubscribeState,
        ActionName.JoinQQGroup,
        ActionName.GetShareFilePath,
        ActionName.ShareText,
        ActionName.ShareImage,
        ActionName.ShareToFriend,
        ActionName.LeaderboardScores,
        ActionName.CopyTextToClipboard,
        ActionName.Ad_Show,
        ActionName.Ad_Close,
        ActionName.Ad_Check,
        ActionName.CheckRomHadAutoStart,
        ActionName.ShowAutoDialog,
        ActionName.ShareMessenger,
        ActionName.CheckPermission,
        ActionName.LaunchMarket,
        ActionName.RealName,
        ActionName.UserProperties,
        ActionName.UserPropertiesOnce,
        ActionName.UserProperty,
        ActionName.Customize,
        ActionName.Empty,
        ActionName.UserId,
        ActionName.LogActionPublicEvent,
        ActionName.LogEvent,
        ActionName.Revenue,
        ActionName.GetAdId,
        ActionName.LogNormal,
        ActionName.LogException,
        ActionName.LogExceptionStr,
        ActionName.LogEvent_NFBundle,
        ActionName.LogPerfStart,
        ActionName.LogPerfStop,
        ActionName.LogEvent_HP,
        ActionName.LogEvent_AdInfo,
        ActionName.Status,
        ActionName.Vibrate,
        ActionName.Light
})
@Retention(RetentionPolicy.SOURCE)
public @interface ActionName {
    /**
     * 初始化
     */
    String Init = "Init";
    /**
     * 获取HP OPENID/ADID
     */
    String GetAdId = "GetAdId";
    /**
     * 获取TP OPENID
     */
    String GetOpenId = "GetOpenId";
    /**
     * 获取状态
     */
    String Status = "Status";
    /**
     * 获取加载状态
     */
    String Load = "Load";
    /**
     * 获取权限
     */
    String Permission = "Permission";
    /**
     * 分析事件
     */
    String LogEvent = "LogEvent";
    /**
     * 获取登录
     */
    String Login = "Login";
    /**
     * 获取退出
     */
    String Logout = "Logout";
    /**
     * 获取支付
     */
    String Pay = "Pay";
    /**
     * 获取订阅支付
     */
    String PaySubs = "PaySubs";
    /**
     * 获取排行榜得分
     */
    String SubmitScore = "SubmitScore";
    /**
     * 获取好友 ID
     */
    String FriendIds = "FriendIds";
    /**
     * 自动启动状态
     */
    String AutoPermissionAvailable = "AutoPermissionAvailable";
    /**
     * 获取强制更新
     */
    String AppUpdate = "appUpdate";
    /**
     * 获取自定义事件
     */
    String Customize = "customize";
    /**
     * 开启自启动权限页面
     */
    String GotoAutoPermission = "GotoAutoPermission";
    /**
     * 年龄检查
     */
    String Personal = "Personal";
    /**
     * 实名认证
     */
    String RealName = "RealName";
    /**
     * MAP
     */
    String MapKey = "mapKey";
    /**
     * 权限回调
     */
    String PermissionResult = "PremissionResult";
    /**
     * 页面回调
     */
    String ActivityResult = "ActivityResult";
    /**
     * 关闭游戏提示
     */
    String CloseTip = "CloseTip";
    /**
     * 更多游戏
     */
    String MoreGame = "MoreGame";
    /**
     * 隐私政策
     */
    String PrivacyPolicy = "PrivacyPolicy";
    /**
     * 评分
     */
    String GotoReview = "GotoReview";
    /**
     * 评分
     */
    String GotoReview1 = "gotoReview";
    /**
     * 本地推送
     */
    String LocalNotification = "LocalNotification";
    /**
     * Tenjin事件
     */
    String TenjinOnEvent = "TenjinOnEvent";
    /**
     * 关闭游戏
     */
    String ExitGame = "ExitGame";
    /**
     * 当前游戏版本
     */
    String GetAppVersion = "GetAppVersion";
    /**
     * Splash 状态
     */
    String ShowSplashStatus = "ShowSplashStatus";
    /**
     * Log 公共事件
     */
    String LogPublicEvent = "PublicEvent";
    /**
     * 判断用户是否订阅
     */
    String CheckSubscribeState = "checkSubs";
    /**
     * 加入 QQ 群
     */
    String JoinQQGroup = "JoinQQGroup";
    /**
     * 获取分享文件路径
     */
    String GetShareFilePath = "GetShareFilePath";
    /**
     * 分享文本
     */
    String ShareText = "ShareText";
    /**
     * 分享图片
     */
    String ShareImage = "ShareImage";
    /**
     * 分享好友
     */
    String ShareToFriend = "ShareToFriend";
    /**
     * 上传排行榜
     */
    String LeaderboardScores = "LeaderboardScores";
    /**
     * 剪切内容到剪切板
     */
    String CopyTextToClipboard = "CopyTextToClipboard";
    /**
     * 通用，类似 HP的 ShowAd
     */
    String Ad_Show = "ShowAd";
    /**
     * 通用，类似 HP的 CloseAd
     */
    String Ad_Close = "CloseAd";
    /**
     * 通用，类似 HP的 CheckAd
     */
    String Ad_Check = "CheckAd";
    /**
     * 检查 Rom 是否有自启动权限
     */
    String CheckRomHadAutoStart = "CheckRomHadAutoStart";
    /**
     * 显示自启动对话框
     */
    String ShowAutoDialog = "ShowAutoDialog";
    /**
     * Messenger 消息分享
     */
    String ShareMessenger = "ShareMessenger";
    /**
     * 检查权限
     */
    String CheckPermission = "CheckPermission";
    /**
     * 跳转市场
     */
    String LaunchMarket = "launchMarket";
    /**
     * 修改用户属性
     */
    String UserProperties = "UserProperties";
    /**
     * 修改用户属性一次
     */
    String UserPropertiesOnce = "UserPropertiesOnce";
    /**
     * 修改用户属性已经存在的属性
     */
    String UserProperty = "UserProperty";
    /**
     * 空
     */
    String Empty = "";
    /**
     * 用户ID
     */
    String UserId = "UserId";
    /**
     * LogActionPublicEvent
     */
    String LogActionPublicEvent = "LogActionPublicEvent";
    /**
     * LogEvent_JSONStr
     */
    String LogEvent_JSONStr = "LogEvent_JSONStr";
    /**
     * LogEvent_JSON
     */
    String LogEvent_JSON = "LogEvent_JSON";
    /**
     * LogNormal
     */
    String LogNormal = "LogNormal";
    /**
     * LogException
     */
    String LogException = "LogException";
    /**
     * LogExceptionStr
     */
    String LogExceptionStr = "LogExceptionStr";
    /**
     * LogEvent_NFBundle
     */
    String LogEvent_NFBundle = "LogEvent_NFBundle";
    /**
     * LogPerfStart
     */
    String LogPerfStart = "LogPerfStart";
    /**
     * LogPerfStop
     */
    String LogPerfStop = "LogPerfStop";
    /**
     * LogEvent_HP
     */
    String LogEvent_HP = "LogEvent_HP";
    /**
     * LogEvent_AdInfo
     */
    String LogEvent_AdInfo = "LogEvent_AdInfo";
    /**
     * Revenue
     */
    String Revenue = "Revenue";
    /**
     * Light
     */
    String Light = "Light";
    /**
     * Vibrate
     */
    String Vibrate = "Vibrate";
}
