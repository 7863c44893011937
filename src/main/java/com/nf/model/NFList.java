package com.nf.model;

import java.util.ArrayList;

import com.alibaba.fastjson2.annotation.JSONField;

/**
 * A list handed to the game; its text form is the JSON of its entries under "mList".
 */
public class NFList<T> extends ModelBase {
    @JSONField(name = "mList")
    public ArrayList<T> mList = new ArrayList<>();

    public void addData(T data) {
        mList.add(data);
    }

    @Override
    public void clear() {
        mList.clear();
    }
}
