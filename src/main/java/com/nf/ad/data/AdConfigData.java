package com.nf.ad.data;

import com.nf.model.ModelBase;

import json.JsonField;

/**
 * Ad configuration row read from JSON. The JSON keys are capitalised to match the field names
 * exactly, so renaming a field needs the annotation kept.
 */
public class AdConfigData extends ModelBase {
    @JsonField(name = "Idx")
    public String Idx;
    @JsonField(name = "AdType")
    public int AdType;
    @JsonField(name = "Value")
    public String Value;
    @JsonField(name = "ConditionCode")
    public String ConditionCode;
    @JsonField(name = "Evaluator")
    public String Evaluator;
    @JsonField(name = "CdTime")
    public int CdTime;
    @JsonField(name = "ProtectionTime")
    public int ProtectionTime;
    @JsonField(name = "Total")
    public int Total;
    @JsonField(name = "AdIdx")
    public String AdIdx;
    @JsonField(name = "CpPlaceId")
    public String CpPlaceId;
    @JsonField(name = "Status")
    public int Status;
    @JsonField(name = "RefreshTime")
    public int RefreshTime;

}
