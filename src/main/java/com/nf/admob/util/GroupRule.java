package com.nf.admob.util;

import com.nf.model.ModelBase;

import json.JsonField;

import java.util.List;

/**
 * One user-group rule: a group value and the revenue range it covers, read as [start, end).
 */
public class GroupRule extends ModelBase {
    @JsonField(name = "value")
    protected String value;
    @JsonField(name = "range")
    protected List<Double> ranges;
}
