package com.nf.model;

/**
 * One remote-config value: its key, source (1 default, 2 remote), data type from the key suffix
 * (com.nf.constant.NFDataType) and value text.
 */
public class FBCData extends ModelBase {
    public String mKey;
    public int mSource;
    public int mDataType;
    public String mValue;
}
