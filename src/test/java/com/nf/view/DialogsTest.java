/*
 * Tests the privacy dialog, the custom alert window and the game's privacy page, all on
 * Robolectric activities. The callback records each button it is told about in calls, so one list
 * per test shows which clicks reached it and in what order.
 */
package com.nf.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.nf.cinterface.CallBackAlert;
import com.nf.common.lib.R;
import com.nf.demo.AppActivity;
import com.nf.jni.JniService;
import com.nf.view.alertWindow.NFAlertWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import res.AdContainerIds;
import util.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final List<String> calls = new ArrayList<>();
    private final CallBackAlert callback = new CallBackAlert() {
        @Override
        public void onClickSure() {
            calls.add("sure");
        }

        @Override
        public void onClickCancel() {
            calls.add("cancel");
        }
    };

    @Test
    public void privacyDialogAcceptCallsBackAndIsRememberedWhileDeclineClosesTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog is shown inside the activity's own views, which is why findViewById on the
        // activity finds its title.
        new PrivacyDialog().ShowDialog(activity, "privacy.html", callback);
        assertEquals("Privacy Policy", ((TextView) activity.findViewById(R.id.privacyTitle)).getText().toString());
        activity.findViewById(R.id.btnAccept).performClick();
        assertEquals("[sure]", calls.toString());
        // Accepting removes the dialog's views from the activity and stores PrivacyAccept as true.
        assertNull(activity.findViewById(R.id.privacyTitle));
        assertTrue(PrefsStore.getBoolean("PrivacyAccept"));

        // Clears the stored acceptance before the dialog is shown on a second screen.
        PrefsStore.putBoolean("PrivacyAccept", false);
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        new PrivacyDialog().ShowDialog(other, "privacy.html", callback);
        other.findViewById(R.id.btnCancel).performClick();
        // Declining finishes the screen without calling onClickCancel, so calls still holds only
        // "sure".
        assertTrue(other.isFinishing());
        assertEquals("[sure]", calls.toString());
    }

    @Test
    public void alertWindowButtonsCallBackAndClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NFAlertWindow.ShowCustomAlert(new NFAlertWindow.NFAlertBuilder().context(activity)
                .title("Quit?").content("Progress is saved.").callBackAlert(callback));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no button text given, the accept button reads "OK".
        assertEquals("OK", ((TextView) dialog.findViewById(R.id.btnAccept)).getText().toString());
        dialog.findViewById(R.id.btnAccept).performClick();
        assertFalse(dialog.isShowing());

        NFAlertWindow.ShowCustomAlert(new NFAlertWindow.NFAlertBuilder().context(activity)
                .cancelClose(false).callBackAlert(callback));
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnCancel).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("[sure, cancel]", calls.toString());
    }

    @Test
    public void gamePrivacyPageOpensAgainAfterItsAcceptButtonClosedIt() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        JniService.customMethod("PrivacyPolicy", "subscribe");
        ShadowLooper.idleMainLooper();
        // The page's accept button closes it; the second call checks that it opens again
        // afterwards.
        game.findViewById(AdContainerIds.btnAccept2).performClick();

        JniService.customMethod("PrivacyPolicy", "subscribe");
        ShadowLooper.idleMainLooper();
        assertNotNull(game.findViewById(AdContainerIds.privacyTitle2));
        WebView page = game.findViewById(AdContainerIds.main_webView);
        assertEquals("https://example.com/subscribe.html", Shadows.shadowOf(page).getLastLoadedUrl());
        game.findViewById(AdContainerIds.btnAccept2).performClick();
    }
}
