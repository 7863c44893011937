/*
 * Combines render control and an ad renderer component, and adds a skip action and an event stream
 * for tracking.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRendererComponent;

import observable.EventStream;

/**
 * render
 */
public interface VastRenderer extends RenderControl, AdRendererComponent {

    /** 取消展示 */
    void skip();

    EventStream getTracker();
}
