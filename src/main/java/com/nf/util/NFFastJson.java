/*
 * Poolable holder of one fastjson2 JSONObject, created with the object.
 */
package com.nf.util;

import com.alibaba.fastjson2.JSONObject;

import base.PoolableObject;

public class NFFastJson extends PoolableObject {
    public final JSONObject fastJson = new JSONObject();
}
