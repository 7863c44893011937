/*
 * Runs the consent flow of the User Messaging Platform library: it fetches consent information,
 * shows the consent form when required, and reports to a ResultCallback with 0 when information
 * arrives, 1 when ads may not be requested or a step fails, and 3 when ads may be requested.
 * show() starts a flow; checkConsentAndRequest() answers from a resolved state, opens the form, or
 * starts a request through postRequest(). The requesting, loading and showing flags keep a second
 * flow, request or form out while one is in progress. Failed updates retry on a delay, and
 * release() resets state and schedules a reload after a minute.
 */
package app.cmp;

import android.app.Activity;
import android.app.Application;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.nf.base.AdProviderBase;

import java.util.concurrent.TimeUnit;

import app.log.AdLog;

import util.PrefsStore;

import callback.ResultCallback;

import constants.AnalyticsKeys;

import core.TaskRunner;

/**
 * The loaded, initialized and enabled flags used here come from AdProviderBase: enabled marks that
 * consent information was fetched, while initialized or loaded mark a resolved consent state that
 * checkConsentAndRequest answers at once.
 */
public class CmpManager extends AdProviderBase {

    public Application application;

    public ConsentInformation consentInformation;
    /**
     * Set by show() and dropped by clearCallback(), onLoadTimeout() and reload(); the result steps
     * call it without clearing it, so one caller can hear 0 and then 1 or 3.
     */
    public ResultCallback callback = null;

    public static CmpManager instance;

    public String consentStatusText;
    /**
     * True from show() until the consent update answers or checkConsentAndRequest finishes without
     * a request; while true, show() returns at once and a pending onLoadTimeout still acts.
     */
    public boolean requesting = false;
    /**
     * Counts consecutive update failures; only onLoadSuccess sets it back to zero, so it keeps
     * growing across flows until an update succeeds.
     */
    public int retryCount;

    public int requestMode; // 0-first , 1-reload

    public Activity activity;
    /**
     * True while a request is scheduled or in flight; postRequest refuses to start another until a
     * success, a failure, a form error or release() clears it.
     */
    public boolean loading;
    /**
     * True from just before a form is loaded until onFormDismissed finishes;
     * checkConsentAndRequest stops a flow while it is set.
     */
    public boolean showing;

    public CmpManager() {
        logVersionName("nf_google_cmp", "com.nf.google.cmp.BuildConfig");
    }

    public static void showConsent(Activity activity, int mode, ResultCallback callback) {
        CmpManager.getInstance().show(activity, mode, callback);
    }

    /**
     * Creates the shared instance on the first call and registers it with the adapter manager
     * under "nf_google_cmp" that one time only.
     */
    public static CmpManager getInstance() {
        if (instance == null) {
            instance = new CmpManager();
            TaskRunner.adapterManager().register("nf_google_cmp", instance);
        }
        return instance;
    }

    public final void scheduleRequest(long delay){
        postRequest(delay);
    }

    /**
     * loading blocks a second request while one is pending or in flight. A zero delay requests on
     * the caller's thread. Any other delay goes through reload(), which forces mode 1 and drops
     * the callback unless a show() is waiting, so such a retry answers only a waiting caller.
     */
    public final void postRequest(long delay) {
        if (loading) return;
        loading = true;
        if (delay == 0) {
            this.requestConsentInfo();
        } else {
            TaskRunner.handler().postDelayed(() -> reload(), delay);
        }
    }

    /**
     * Every delayed request, whether a retry or the reload after release(), enters here.
     */
    private void reload(){
        AdLog.debug("nf_google_cmp", "CMP reload");
        // A show() that came while this reload was pending keeps its mode and callback.
        if (!requesting) {
            this.requestMode = 1;
            this.callback = null;
        }
        requestConsentInfo();
    }

    @Override
    public boolean isAvailable() {
        return initialized;
    }

    @Override
    public void show(Activity activity, int mode, ResultCallback callback) {
        // A flow still waiting for its consent update ignores new calls, including the callback
        // they pass.
        if (requesting) {
            AdLog.debug("nf_google_cmp", "The last request load was not completed");
            return;
        }
        // The earlier callback is dropped first so it hears nothing from this new flow.
        clearCallback();
        // With no activity given, both the activity and the application come from getActivity();
        // otherwise the application comes from getApplication().
        if (activity == null) {
            this.activity = getActivity();
            this.application = getActivity().getApplication();
        } else {
            this.activity = activity;
            this.application = getApplication();
        }
        this.requesting = true;
        this.callback = callback;
        this.requestMode = mode;

        // The very first show() ever stores 1 under CMP_FIRST_FLOW, so that call is tagged
        // first_flow and every later call next_flow.
        int firstFlowDone = PrefsStore.getInt(AnalyticsKeys.CMP_FIRST_FLOW, 0);
        if (firstFlowDone == 0) {
            PrefsStore.setInt(AnalyticsKeys.CMP_FIRST_FLOW, 1);
        }
        PrefsStore.setString(AnalyticsKeys.CMP_FLOW, firstFlowDone == 0 ? "first_flow" : "next_flow");
        checkConsentAndRequest();
    }

    @Override
    public void release() {
        AdLog.debug("nf_google_cmp", "CMP reset");
        // Clearing the resolved state makes the next checkConsentAndRequest fetch and decide again
        // instead of answering at once.
        this.loaded = false;
        this.initialized = false;
        this.enabled = false;
        this.showing = false;
        if (consentInformation != null) {
            consentInformation.reset();
        }
        // loading has to be false before scheduleRequest, otherwise postRequest returns early; the
        // reload runs 60000 ms later. Before any show() there is nothing to reload.
        this.loading = false;
        if (consentInformation != null) {
            scheduleRequest(1000 * 60);
        }
    }

    public boolean isPrivacyOptionsRequired(){
        // False when no consent information has been fetched yet, which is the case before the
        // first show().
        return consentInformation != null && consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public final void loadForm() {
        AdLog.debug("nf_google_cmp", "loadForm");
        // The status is read before the form runs so onFormDismissed can tell a form that had to
        // be shown (show_success or show_fail) from one that was not needed (not_request).
        boolean isNeedShow = consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED;
        // Called when the consent form is closed
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                activity,
                loadAndShowError -> onFormDismissed(isNeedShow, loadAndShowError));
    }

    public final void loadAndShowForm() {
        // showing is set before the post, so a checkConsentAndRequest() that arrives before
        // loadForm runs returns early instead of opening a second form.
        showing = true;

        AdLog.debug("nf_google_cmp", "loadShowForm");
        TaskRunner.handler().post(this::loadForm);
    }

    private void onFormDismissed(boolean isShowFlow, final FormError loadAndShowError) {
        if (loadAndShowError != null) {
            // Consent gathering failed.
            AdLog.debug("nf_google_cmp", "CMP show fail");
            // Clearing loading lets a later postRequest start again after a form error.
            loading = false;
            AdLog.error("nf_google_cmp", loadAndShowError.getErrorCode() + ",e:" + loadAndShowError.getMessage());
        } else {
            AdLog.debug("nf_google_cmp", "CMP loadAndShowConsentFormIfRequired");
        }
        if (isShowFlow) {
            PrefsStore.setString(AnalyticsKeys.CMP_SHOW_RESULT, loadAndShowError != null ? "show_fail" : "show_success");
        } else {
            PrefsStore.setString(AnalyticsKeys.CMP_SHOW_RESULT, "not_request");
        }

        // initialized becomes true for UNKNOWN, REQUIRED and OBTAINED but not for NOT_REQUIRED; in
        // that case only a true canRequestAds() below resolves the state, through loaded.
        switch (consentInformation.getConsentStatus()) {
            case ConsentInformation.ConsentStatus.UNKNOWN:
                this.consentStatusText = "unknown";
                this.initialized = true;
                PrefsStore.setString(AnalyticsKeys.CMP_STATUS, "unknown");
                break;
            case ConsentInformation.ConsentStatus.REQUIRED:
                this.consentStatusText = "request";
                this.initialized = true;
                PrefsStore.setString(AnalyticsKeys.CMP_STATUS, "request");
                break;
            case ConsentInformation.ConsentStatus.NOT_REQUIRED:
                this.consentStatusText = "not_required";
                PrefsStore.setString(AnalyticsKeys.CMP_STATUS, "not_required");
                break;
            case ConsentInformation.ConsentStatus.OBTAINED:
                this.consentStatusText = "obtained";
                this.initialized = true;
                PrefsStore.setString(AnalyticsKeys.CMP_STATUS, "obtained");
                break;
            default:
                break;
        }
        if (TaskRunner.getAnalytics() != null) {
            TaskRunner.getAnalytics().applyConsent();
            TaskRunner.getAnalytics().logCmpPopEvents();
        }
        // Setting loaded makes later checkConsentAndRequest calls answer 3 at once without a new
        // request.
        if (consentInformation.canRequestAds()) {
            this.loaded = true;
            if (callback != null) {
                callback.onCallBack(3, null);
            }
        } else {
            if (callback != null) {
                callback.onCallBack(1, null);
            }
        }
        showing = false;
    }

    public void clearCallback(){
        callback = null;
    }

    /**
     * Uses the consentInformation that checkConsentAndRequest sets, so it must run after a show()
     * has assigned it.
     */
    public final void requestConsentInfo() {
        // Obtains consent information for the user.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        // Only a first-mode request gets the 5000 ms timeout; the timer is not cancelled here, and
        // onLoadTimeout instead checks requesting, which onLoadSuccess and onUpdateFailed clear,
        // so a timer firing after an answer does nothing.
        if (requestMode == 0) {
            TaskRunner.handler().postDelayed(this::onLoadTimeout, 5000);
        }
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                this::onLoadSuccess,
                this::onUpdateFailed);
    }

    private void onLoadTimeout(){
        // requesting still being true means no answer came within 5000 ms.
        if (!requesting) return;
        AdLog.debug("nf_google_cmp", "CMP load time out");
        PrefsStore.setString(AnalyticsKeys.CMP_SHOW_RESULT, "time_out");
        if (TaskRunner.getAnalytics() != null) {
            TaskRunner.getAnalytics().applyConsent();
        }
        // Switching to mode 1 keeps onLoadSuccess from opening the form when the late answer
        // arrives; requesting stays true, so show() keeps ignoring calls until that answer comes.
        requestMode = 1;
        if (callback != null) {
            callback.onCallBack(1, null);
            callback = null;
        }
    }

    private void onLoadSuccess() {
        AdLog.debug("nf_google_cmp", "CMP load Success");
        // 0 only reports that consent information arrived; the callback stays set so it also hears
        // the form result.
        if (callback != null) {
            callback.onCallBack(0, null);
        }
        this.loading = false;
        this.retryCount = 0;
        this.enabled = true;
        this.requesting = false;
        // First-mode flows open the form right away on this thread; in mode 1 only enabled is set,
        // so the next show() opens the form through loadAndShowForm.
        if (requestMode != 1) {
            showing = true;
            loadForm();
        }
    }

    private void onUpdateFailed(FormError formError) {
        AdLog.warn("nf_google_cmp", formError.getMessage());
        PrefsStore.setString(AnalyticsKeys.CMP_SHOW_RESULT, "update_fail");
        // requesting is cleared before the retry is scheduled so that reload() switches the retry
        // to mode 1 and drops this callback, which has already heard 1.
        this.requesting = false;
        if (callback != null) {
            callback.onCallBack(1, null);
        }
        if (TaskRunner.getAnalytics() != null) {
            TaskRunner.getAnalytics().applyConsent();
        }

        // loading must be false here or scheduleRequest would return without scheduling the retry.
        this.loading = false;
        retryCount += 1;
        // The delay is 2^retryCount seconds plus one minute: 62000 ms after the first failure,
        // 64000 after the second, 68000 after the third; later failures schedule nothing, and only
        // a later show() requests again.
        if (retryCount <= 3) {
            scheduleRequest(TimeUnit.SECONDS.toMillis((long) Math.pow(2, retryCount)) + 60000);
        }
    }

    public final void checkConsentAndRequest() {
        // Consent information is fetched again on every call. An already resolved state is then
        // answered at once with its result: 3 when ads may be requested, else 1.
        consentInformation = UserMessagingPlatform.getConsentInformation(application);
        if (initialized || loaded) {
            AdLog.debugWithFields("nf_google_cmp", "CMP has been authorized _consentInformationStatus", consentStatusText,
                    " ,GDPR isPrivacyOptionsRequired:", AdLog.formatBoolean(isPrivacyOptionsRequired()));
            if (callback != null) {
                callback.onCallBack(loaded ? 3 : 1, null);
            }
            this.requesting = false;
        } else {
            AdLog.debugWithFields("nf_google_cmp", "RequestConsentInfoUpdate()=> request GDPR isPrivacyOptionsRequired:", AdLog.formatBoolean(isPrivacyOptionsRequired()));
            // From here the state is unresolved: an open form ends this flow, fetched information
            // opens the form, and otherwise a request starts now unless one is already pending.
            if (showing) {
                // If the form is already being shown, stop the request
                this.requesting = false;
                AdLog.debug("nf_google_cmp", "CMP has triggered show");
                return;
            }
            if (enabled) {
                // If the control request has already been completed, directly pop up the request authorization box
                AdLog.debug("nf_google_cmp", "CMP execution show");
                loadAndShowForm();
                this.requesting = false;
            } else {
                // If no request is in progress, schedule one now
                if (!loading) {
                    // requesting stays true until onLoadSuccess or onUpdateFailed; when loading
                    // was already true, the pending reload sees requesting and keeps this call's
                    // mode and callback.
                    scheduleRequest(0);
                }
            }
        }
    }

}
