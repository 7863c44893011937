/*
 * Extends WebView to pass each scroll change to one optional callback as a delta rather than as
 * absolute offsets.
 */
package com.nf.view.webView;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports its scroll changes.
 */
public class MyWebView extends WebView {
    public interface OnScrollChangedCallback {
        void onScrollChanged(int dx, int dy);
    }

    private OnScrollChangedCallback mOnScrollChangedCallback;

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        mOnScrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base class handles the scroll first, and only then is the callback told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            // Deltas are new minus old: scrolling from y 100 to 140 reports dy 40, and scrolling
            // back reports -40.
            mOnScrollChangedCallback.onScrollChanged(l - oldl, t - oldt);
        }
    }
}
