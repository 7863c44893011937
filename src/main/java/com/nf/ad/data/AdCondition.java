package com.nf.ad.data;

import com.nf.model.ModelBase;

import json.JsonField;

/**
 * Condition entry read from JSON. Each field is bound by the name given in its annotation.
 */
public class AdCondition extends ModelBase {
    @JsonField(name = "expression")
    public String expression;
    @JsonField(name = "extra")
    public String extra;
    @JsonField(name = "key")
    public String key;
    @JsonField(name = "value")
    public int value;
}
