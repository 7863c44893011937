/*
 * One user group rule: the group value and its [start, end) revenue range list.
 */
package com.nf.admob.util;

import com.nf.model.ModelBase;

import com.alibaba.fastjson2.annotation.JSONField;

import java.util.List;

public class GroupRule extends ModelBase {
    @JSONField(name = "value")
    protected String value;
    @JSONField(name = "range")
    protected List<Double> ranges;
}
