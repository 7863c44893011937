/*
 * Holds one resolved deep link: the link, its passthrough value and whether it was deferred.
 */
package com.nf.model;

import com.alibaba.fastjson2.annotation.JSONField;

public class DeepLinkData extends ModelBase {

    @JSONField(name = "mDeeplink")
    public String mDeeplink;

    @JSONField(name = "mPassthrough")
    public String mPassthrough;

    @JSONField(name = "mIsDeferred")
    public boolean mIsDeferred;
}
