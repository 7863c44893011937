package com.nf.model;

import base.PoolableObject;

import json.JsonParser;

/**
 * A pooled data model; its text form is its JSON (the public, non-transient fields).
 */
public class ModelBase extends PoolableObject {
    @Override
    public String toString() {
        return JsonParser.toJson(this);
    }
}
