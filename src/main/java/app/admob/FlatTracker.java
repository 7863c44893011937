/*
 * Sends a one-time install postback for a bundle and campaign id. trackInstall waits for a GAID,
 * retrying every 3 seconds; postBack builds a GET URL from gaid, bundle, cid and action;
 * sendGetRequest runs it on a new thread. A 200 response to the install action stores the
 * FlatInstall preference, which makes later trackInstall calls stop at once. Failures leave the
 * preference unset, so a later tracker tries again.
 */
package app.admob;

import com.nf.util.AppInfoUtil;
import util.PrefsStore;
import util.StringUtil;

import core.TaskRunner;

import com.nf.util.NFBundle;
import com.nf.util.debug.NFDebug;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import events.AnalyticsEvent;

public class FlatTracker {

    /**
     * Set by setTrackInfo before trackInstall runs; postBack puts them into the URL as given.
     */
    public String bundle, cid;
    public String gaid = "";

    public FlatTracker() {
    }

    public void setTrackInfo(String bundle, String cid) {
        this.bundle = bundle;
        this.cid = cid;
        trackInstall();
    }

    public final void postBack(String action) {
        // No request is sent without a GAID.
        if (StringUtil.isEmpty(gaid))
            return;
        String urlStr = "https://pb.mobshark.net/api/tracker/tracking/post_back?gaid=" + gaid + "&bundle=" + bundle + "&cid=" + cid + "&action=" + action;
        sendGetRequest(urlStr, action);
    }

    /**
     * Runs on its own thread with 60-second connect and read timeouts; the URL is also sent to the
     * crash log as a LogNormal event.
     */
    public final void sendGetRequest(String urlStr, final String action) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    TaskRunner.getEventBus().post(AnalyticsEvent.FBCrashlytics, "LogNormal", "urlStr=" + urlStr);
                    NFDebug.LogD("nf_admob", "Flat ", urlStr);
                    URL url = new URL(urlStr);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Accept", "application/json");
                    connection.setRequestProperty("Connection", "keep-alive");
                    connection.setConnectTimeout(60000);
                    connection.setRequestMethod("GET");
                    connection.setReadTimeout(60000);
                    connection.setUseCaches(false);
                    connection.setDoInput(true);
                    int code = connection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = connection.getInputStream();
                        // The body is read to the end and thrown away; only the status code
                        // matters.
                        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                        // 读完响应内容
                        while (br.readLine() != null) {
                        }
                        inputStream.close();
                        // Only the install action sets the preference that stops future install
                        // postbacks.
                        if (action.equals("install")) {
                            PrefsStore.putBoolean("FlatInstall", true);
                        }
                        // Logged to Firebase with the GAID after any 200 response, whatever the
                        // action.
                        NFBundle mapData = NFBundle.create("value", gaid);
                        mapData.name = "Flat_gaid";
                        TaskRunner.getEventBus().logEvent(AnalyticsEvent.FirebaseEvent, "Flat_gaid", mapData);
                    } else {
                        NFDebug.LogE("nf_admob", new Exception("HttpURLConnection not HTTP_OK "));
                    }
                } catch (Exception e) {
                    NFDebug.LogE("nf_admob", e);
                } finally {
                    // Runs after success, error or exception, so the connection is always
                    // released.
                    if (connection != null)
                        connection.disconnect();
                }
            }
        }).start();
    }

    public final void trackInstall() {
        // The GAID is read again on every attempt, before the preference check.
        gaid = AppInfoUtil.getGaid();
        if (PrefsStore.getBoolean("FlatInstall")) {
            return;
        }
        // Retries every 3000 ms until a GAID is found, with no limit on attempts.
        if (StringUtil.isEmpty(gaid)) {
            // gaid 还没取到，稍后重试
            TaskRunner.handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    trackInstall();
                }
            }, 3000);
        } else {
            postBack("install");
        }
    }
}
