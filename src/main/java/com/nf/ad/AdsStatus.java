package com.nf.ad;

import com.nf.constant.NFStatus;

/**
 * The state of one ad unit: nothing asked, a show asked (waiting for the ad), shown, closed.
 */
public final class AdsStatus {
    public static final int Ad_None = NFStatus.NF_None;
    public static final int Ad_Ready = NFStatus.NF_Ready;
    public static final int Ad_Show = NFStatus.NF_Show;
    public static final int Ad_Close = NFStatus.NF_Close;

    private AdsStatus() {
    }
}
