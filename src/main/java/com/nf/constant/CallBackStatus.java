package com.nf.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Desc : 回调状态
 */
@IntDef({CallBackStatus.CALL_SUCCESS,
        CallBackStatus.CALL_FAILED,
        CallBackStatus.CALL_SURE,
        CallBackStatus.CALL_CANCEL,
        CallBackStatus.CALL_GO,
        CallBackStatus.CALL_LOADFALIED,
        CallBackStatus.CALL_ERROR,
        CallBackStatus.CALL_AD_SHOW,
        CallBackStatus.CALL_AD_CLICK,
        CallBackStatus.CALL_AD_LOADED,
        CallBackStatus.CALL_START,
        CallBackStatus.CALL_UPDATE,
        CallBackStatus.CALL_INVALID,
        CallBackStatus.CALL_SKIPPED,
        CallBackStatus.CALL_CLOSE,
        CallBackStatus.CALL_REQUEST_SHOW,
        CallBackStatus.CALL_Revenue,
        CallBackStatus.CALL_AD_IMPRESSION,
        CallBackStatus.CALL_BILLING_ALREADY_OWNED
})
@Retention(RetentionPolicy.SOURCE)
public @interface CallBackStatus {
    /**
     * 回调状态 成功
     */
    int CALL_SUCCESS = 1;
    /**
     * 回调状态 失败
     */
    int CALL_FAILED = 2;
    /**
     * 回调状态 确定
     */
    int CALL_SURE = 3;
    /**
     * 回调状态 取消
     */
    int CALL_CANCEL = 4;
    /**
     * 回调状态 跳转
     */
    int CALL_GO = 5;
    /**
     * 回调状态 加载失败
     */
    int CALL_LOADFALIED = 6;
    /**
     * 回调状态 错误
     */
    int CALL_ERROR = 7;
    /**
     * 回调状态 展示
     */
    int CALL_AD_SHOW = 8;
    /**
     * 回调状态 点击
     */
    int CALL_AD_CLICK = 9;
    /**
     * 回调状态 广告加载
     */
    int CALL_AD_LOADED = 10;
    /**
     * 回调状态 开始初始化
     */
    int CALL_START = 11;
    /**
     * 回调状态 升级状态监听
     */
    int CALL_UPDATE = 12;

    /**
     * 回调状态 无效
     */
    int CALL_INVALID = 13;

    /**
     * 回调状态 跳过
     */
    int CALL_SKIPPED = 14;

    /**
     * 回调状态 关闭
     */
    int CALL_CLOSE = 15;

    /**
     * 回调状态 请求展示
     */
    int CALL_REQUEST_SHOW = 16;

    /**
     * 回调状态 广告收益
     */
    int CALL_Revenue = 17;
    /**
     * 回调状态 广告展示
     */
    int CALL_AD_IMPRESSION = 18;
    /**
     * 回调状态 用户已拥有
     */
    int CALL_BILLING_ALREADY_OWNED = 19;

}
