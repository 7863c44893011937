/*
 * Starts SplashListViewActivity from an intent carrying two RecommendItem entries and two
 * ResultReceivers, then checks the rows it draws, the store link opened by a click and the close
 * report from the back button. The receivers add whatever they get to plain lists that the
 * assertions read directly.
 */
package com.torritix.recommendlist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torritix.recommendlist.manager.RecommendItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import resources.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class SplashListViewActivityTest {
    @Test
    public void showsTheItemsOfItsIntentAndAClickOpensTheStoreLink() {
        ArrayList<RecommendItem> items = new ArrayList<>();
        for (String game : new String[]{"Snake", "Blocks"}) {
            RecommendItem item = new RecommendItem();
            item.name = game;
            item.info = game + " info";
            item.url = "https://play.google.com/store/apps/details?id=com.example." + game.toLowerCase();
            items.add(item);
        }
        final List<Bundle> clicks = new ArrayList<>();
        final List<Bundle> closes = new ArrayList<>();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashListViewActivity.class)
                .putParcelableArrayListExtra("data", items)
                .putExtra("click_receiver", new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        clicks.add(resultData);
                    }
                })
                .putExtra("closed_receiver", new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        closes.add(resultData);
                    }
                });
        SplashListViewActivity activity = Robolectric.buildActivity(SplashListViewActivity.class, intent).setup().get();

        // The list view's first child holds one row per item, in intent order, so row 1 is Blocks.
        ViewGroup rows = (ViewGroup) ((ViewGroup) activity.findViewById(ResourceIds.listView)).getChildAt(0);
        assertEquals(2, rows.getChildCount());
        assertEquals("Blocks", ((TextView) rows.getChildAt(1).findViewById(ResourceIds.item_name)).getText().toString());

        rows.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=com.example.blocks", opened.getDataString());
        // The click receiver gets the index of the clicked row under "position".
        assertEquals(1, clicks.get(0).getInt("position"));

        activity.findViewById(ResourceIds.back_button).performClick();
        assertTrue(activity.isFinishing());
        // Closing reports to closed_receiver exactly once.
        assertEquals(1, closes.size());
    }
}
