package com.nf.pay;

import com.nf.model.ModelBase;

import java.util.ArrayList;

/**
 * The products sent to the game: mType 1 is the product list, 2 the subscription list.
 */
public class NFPayList extends ModelBase {
    public int mType;
    public ArrayList<NFPayData> mList = new ArrayList<>();

    public void addData(NFPayData data) {
        mList.add(data);
    }

    public int size() {
        return mList.size();
    }
}
