package constants;

import com.nf.constant.CallBackStatus;

/**
 * The status of an ad, pay or game callback. Each constant carries the code of
 * com.nf.constant.CallBackStatus that is sent on to the game; the four statuses CallBackStatus
 * lacks take the codes after its last one.
 */
public enum AdAction {
    CALL_SUCCESS(CallBackStatus.CALL_SUCCESS),
    CALL_FAILED(CallBackStatus.CALL_FAILED),
    CALL_SURE(CallBackStatus.CALL_SURE),
    CALL_CANCEL(CallBackStatus.CALL_CANCEL),
    CALL_GO(CallBackStatus.CALL_GO),
    CALL_LOAD_FAILED(CallBackStatus.CALL_LOADFALIED),
    CALL_ERROR(CallBackStatus.CALL_ERROR),
    CALL_AD_SHOW(CallBackStatus.CALL_AD_SHOW),
    CALL_AD_CLICK(CallBackStatus.CALL_AD_CLICK),
    CALL_AD_LOADED(CallBackStatus.CALL_AD_LOADED),
    CALL_START(CallBackStatus.CALL_START),
    CALL_UPDATE(CallBackStatus.CALL_UPDATE),
    CALL_INVALID(CallBackStatus.CALL_INVALID),
    CALL_SKIPPED(CallBackStatus.CALL_SKIPPED),
    CALL_CLOSE(CallBackStatus.CALL_CLOSE),
    CALL_REQUEST_SHOW(CallBackStatus.CALL_REQUEST_SHOW),
    CALL_Revenue(CallBackStatus.CALL_Revenue),
    CALL_AD_IMPRESSION(CallBackStatus.CALL_AD_IMPRESSION),
    CALL_BILLING_ALREADY_OWNED(CallBackStatus.CALL_BILLING_ALREADY_OWNED),
    CALL_AD_COMPLETED(20),
    CALL_AD_SHOWED(21),
    CALL_AD_START_LOAD(22),
    CALL_AD_DISPLAY_FAILED(23);

    private final int code;

    AdAction(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getValue() {
        return code;
    }

    public int getStatus() {
        return code;
    }
}
