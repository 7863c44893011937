/*
 * Maps one ad configuration entry from JSON, using the capitalized names given in each annotation.
 * It holds the ad type, unit value, condition and evaluator codes, timing integers, a total, a
 * status and placement ids, and has no logic of its own.
 */
package com.nf.ad.data;

import com.nf.model.ModelBase;

import com.alibaba.fastjson2.annotation.JSONField;

public class AdConfigData extends ModelBase {
    @JSONField(name = "Idx")
    public String Idx;
    @JSONField(name = "AdType")
    public int AdType;
    @JSONField(name = "Value")
    public String Value;
    @JSONField(name = "ConditionCode")
    public String ConditionCode;
    @JSONField(name = "Evaluator")
    public String Evaluator;
    @JSONField(name = "CdTime")
    public int CdTime;
    @JSONField(name = "ProtectionTime")
    public int ProtectionTime;
    @JSONField(name = "Total")
    public int Total;
    @JSONField(name = "AdIdx")
    public String AdIdx;
    @JSONField(name = "CpPlaceId")
    public String CpPlaceId;
    @JSONField(name = "Status")
    public int Status;
    @JSONField(name = "RefreshTime")
    public int RefreshTime;

}
