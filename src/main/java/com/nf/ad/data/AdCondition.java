/*
 * Holds one ad condition read from JSON: an expression, extra text, a key and an integer value.
 */
package com.nf.ad.data;

import com.nf.model.ModelBase;

import com.alibaba.fastjson2.annotation.JSONField;

public class AdCondition extends ModelBase {
    @JSONField(name = "expression")
    public String expression;
    @JSONField(name = "extra")
    public String extra;
    @JSONField(name = "key")
    public String key;
    @JSONField(name = "value")
    public int value;
}
