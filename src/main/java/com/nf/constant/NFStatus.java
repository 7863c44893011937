/*
 * Integer status codes, checked by lint through IntDef.
 */
package com.nf.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
        NFStatus.Ad_AutoLoad,
        NFStatus.NF_None,
        NFStatus.Ad_ShowLoad,
        NFStatus.NF_Ready,
        NFStatus.NF_Show,
        NFStatus.NF_Close,
        NFStatus.NF_Failed,
        NFStatus.NF_Sure
})
@Retention(RetentionPolicy.SOURCE)
public @interface NFStatus {
    // Codes overlap: Ad_AutoLoad equals NF_None (0) and Ad_ShowLoad equals NF_Show (2), so a
    // received value cannot tell which was meant.
    int Ad_AutoLoad = 0;
    int NF_None = 0;
    int Ad_ShowLoad = 2;
    int NF_Ready = 1;
    int NF_Show = 2;
    int NF_Close = 3;
    int NF_Failed = 4;
    int NF_Sure = 5;
}
