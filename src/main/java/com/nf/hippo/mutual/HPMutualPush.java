/*
 * Adds a "more games" recommendation list to an activity, plus an optional draggable floating
 * button that opens it. Init, reached through start, subscribes to "HPMutual" notifications and
 * wires the recommendation manager to a listener that logs analytics and clears the opened state
 * on close. It then loads list data from remote config and schedules the button through a
 * main-looper handler. A "MoreGame" event shows the list's splash on the UI thread unless it is
 * already open. Init must run first, because events, button messages and clicks all use mActivity.
 */
package com.nf.hippo.mutual;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import res.Ids;
import res.Layouts;

import com.torritix.recommendlist.component.ComponentInfo;
import com.torritix.recommendlist.manager.HippoRecommendListener;
import com.torritix.recommendlist.manager.HippoRecommendManager;
import com.torritix.recommendlist.manager.RecommendItem;
import com.torritix.recommendlist.util.Logger;
import com.nf.adapter.BaseAdapter;
import com.nf.constant.NFMessageType;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;

import java.util.Objects;

import service.RemoteConfig;
import service.Analytics;

import util.ResourceUtils;
import util.DisplayUtils;
import util.StringUtils;

import state.MoreGameState;

public class HPMutualPush extends BaseAdapter {

    /**
     * Created lazily by getInstance on first use; start and outside callers share this one object.
     */
    public static HPMutualPush instance;
    /**
     * Set true when a MoreGame event is accepted and cleared only in onListClosed, so further
     * events while the list is up are dropped.
     */
    public boolean moreGameOpened = false;

    public HPMutualPush() {
        LogVersionName("nf_hippo_mutual_push_lib", "com.nf.hippo.mutual.lib.BuildConfig");
    }

    public static void start(Activity activity) {
        getInstance().Init(activity);
    }

    public static HPMutualPush getInstance() {
        if (instance == null) {
            instance = new HPMutualPush();
        }
        return instance;
    }

    /**
     * Reached through the name string passed to NFNotification.Subscribe in Init, so renaming this
     * method detaches it from the notifications.
     */
    private void onHPMutualListener(NFEvent nfEvent) {
        if (nfEvent == null)
            return;
        String type = nfEvent.mType;
        // Objects.equals accepts a null mType, which just falls through to the return.
        if (!Objects.equals(type, "MoreGame")) {
            return;
        }
        if (moreGameOpened) {
            return;
        }
        // Set on the calling thread before the runnable is posted, so a second event arriving
        // before the UI thread runs it is already rejected.
        moreGameOpened = true;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MoreGameState.getInstance().setOpened(true);
                Analytics.logEvent("nf_more_game_lib", "opened", "", -1);
                HippoRecommendManager.getInstance().showSplash();
            }
        });
    }

    @Override
    public void Init(Activity activity) {
        // Only the subscription and listener setup are guarded; the data load and button
        // scheduling below run on every Init call, so calling start twice loads the list twice and
        // queues two button messages, each adding its own button.
        if (!isInit) {
            isInit = true;
            mActivity = activity;
            NFNotification.Subscribe("HPMutual", this, "onHPMutualListener");

            if (ResourceUtils.getBooleanByName("lib_hp_mutual_push_debug")) {
                // Debug logging is enabled only when this boolean resource is true; it is never
                // switched back off here.
                com.torritix.recommendlist.util.Logger.isDebug = true;
            }

            HippoRecommendManager.getInstance().init(mActivity);

            HippoRecommendManager.getInstance().setListener(new HippoRecommendListener() {
                @Override
                public void onListShown(ComponentInfo componentInfo, int position) {
                    com.torritix.recommendlist.util.Logger.i("List View shown.");
                    Analytics.logEvent("nf_more_game_lib", "show", "", -1);
                }

                @Override
                public void onListClosed(ComponentInfo componentInfo, int position) {
                    com.torritix.recommendlist.util.Logger.i("List View Closed.");
                    // Clearing the flag here, and not in the event handler, is what lets the next
                    // MoreGame event open the list again.
                    moreGameOpened = false;
                    MoreGameState.getInstance().setOpened(false);
                    Analytics.logEvent("nf_more_game_lib", "close", "", -1);
                }

                @Override
                public void onItemClicked(ComponentInfo componentInfo, int position, RecommendItem recommendItem) {
                    Analytics.logEvent("nf_more_game_lib", "click(" + recommendItem.name + ")", "", -1);
                }
            });
        }
        String str = RemoteConfig.getString("MoreGameList");
        // When the remote string is empty, loadData is not called and the manager keeps whatever
        // data it already has.
        if (!StringUtils.isEmpty(str)) {
            HippoRecommendManager.getInstance().loadData(str);
        }

        if (ResourceUtils.getBoolean(res.Bools.lib_hp_mutual_push_show_float_button)) {
            // show the floating button after the configured delay
            handler.sendEmptyMessageDelayed(NFMessageType.DragFloatButton, ResourceUtils.getInteger(res.Integers.lib_hp_mutual_push_button_delay_show));
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == NFMessageType.DragFloatButton) {
                addFloatButtonOnUiThread();
            }
        }
    };

    public void addFloatButtonOnUiThread() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addFloatButton();
            }
        });

    }

    public void addFloatButton() {
        // Full-size overlay container, anchored top and horizontally centred, that holds the
        // draggable area.
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // Inflated with a null root; its placement comes from frameLayoutParams given to
        // addContentView.
        View float_button_layout = mActivity.getLayoutInflater().inflate(Layouts.float_button_layout, null, false);
        FrameLayout draggableFrameLayout = float_button_layout.findViewById(Ids.DragFloatActionButton);
        mActivity.addContentView(float_button_layout, frameLayoutParams);

        final widget.DragFloatButton floatingView = new widget.DragFloatButton(mActivity);
        floatingView.canDrag = ResourceUtils.getBoolean(res.Bools.lib_hp_mutual_push_canDrag_float_button);
        floatingView.springBack = ResourceUtils.getBoolean(res.Bools.lib_hp_mutual_push_float_button_spring_back);
        floatingView.autoAlpha = ResourceUtils.getBoolean(res.Bools.lib_hp_mutual_push_float_button_auto_alpha);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Width and height are converted from dimension resources by DisplayUtils, while X and Y
        // below use the raw pixel values of their dimensions.
        layoutParams.width = DisplayUtils.dimensionToSize(mActivity, mActivity.getResources().getDimension(res.Dimens.lib_hp_mutual_push_button_w));
        layoutParams.height = DisplayUtils.dimensionToSize(mActivity, mActivity.getResources().getDimension(res.Dimens.lib_hp_mutual_push_button_h));
        floatingView.setX(mActivity.getResources().getDimension(res.Dimens.lib_hp_mutual_push_button_x));
        floatingView.setY(mActivity.getResources().getDimension(res.Dimens.lib_hp_mutual_push_button_y));
        floatingView.setY(mActivity.getResources().getDimension(res.Dimens.lib_hp_mutual_push_button_y));
        draggableFrameLayout.addView(floatingView, layoutParams);

        // Only the first icon in the array is used; getResourceId returns 0 if that entry is
        // missing, and the array is recycled right after reading.
        final TypedArray ta = mActivity.getResources().obtainTypedArray(res.ArrayIds.lib_hp_mutual_push_button_icons);
        floatingView.setImageResource(ta.getResourceId(0, 0));
        ta.recycle();
        // A click calls showSplash directly, so unlike the MoreGame event it sets neither
        // moreGameOpened nor MoreGameState.
        floatingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HippoRecommendManager.getInstance().showSplash();
            }
        });

    }
}
