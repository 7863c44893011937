package com.nf.model;

import json.JsonField;

/**
 * Filled from a resolved Singular link in SingularMgr and passed to its deep-link listener.
 */
public class DeepLinkData extends ModelBase {

    @JsonField(name = "mDeeplink")
    public String mDeeplink;

    @JsonField(name = "mPassthrough")
    public String mPassthrough;

    @JsonField(name = "mIsDeferred")
    public boolean mIsDeferred;
}
