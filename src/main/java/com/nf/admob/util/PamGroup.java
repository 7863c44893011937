/*
 * Plain model of one user group: a value label and a two-number range, both filled from JSON keys
 * of the same names.
 */
package com.nf.admob.util;

import com.nf.model.ModelBase;

import java.util.List;

public class PamGroup extends ModelBase {

    @json.JsonName(name = "value")
    protected String value;
    @json.JsonName(name = "range")
    protected List<Double> range;

}
