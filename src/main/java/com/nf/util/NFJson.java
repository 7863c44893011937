/*
 * Poolable holder of one org.json JSONObject, created with the object.
 */
package com.nf.util;

import base.PoolableObject;

import org.json.JSONObject;

public class NFJson extends PoolableObject {
    public final JSONObject json = new JSONObject();
}
