package com.nf.model;

import java.util.ArrayList;

import json.JsonField;

/**
 * A list handed to the game; its text form is the JSON of its entries under "mList".
 */
public class NFList<T> extends ModelBase {
    @JsonField(name = "mList")
    public ArrayList<T> mList = new ArrayList<>();

    public void addData(T data) {
        mList.add(data);
    }

    @Override
    public void clear() {
        mList.clear();
    }
}
