/*
 * Declares the bridge between a view and its MRAID side: notifications for ready, expanded and
 * closed, placement updates carrying viewability, an observable state, and command parsing that
 * may throw JSONException.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.PlacementData;

import org.json.JSONException;

import observable.StateStream;

public interface MraidBridge {

    /** 通知视图创建完成 */
    void notifyReady();

    /** 通知视图已展开 */
    void notifyExpanded();

    /** 通知视图已关闭 */
    void notifyClosed();

    /** 更新视图位置信息 */
    void updatePlacement(boolean isViewable, PlacementData measureData);

    /** 获取视图状态 */
    StateStream getMraidState();

    /** 解析视图脚本行为 */
    void processCommand(String command) throws JSONException;
}
