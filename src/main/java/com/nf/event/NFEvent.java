/*
 * Carries one bus message as a sender key, an action and a variable-length data array that callers
 * read by index. reset refills the same object and clean empties it, so one instance can be reused
 * through the Recyclable contract instead of being rebuilt.
 */
package com.nf.event;

import recycle.Recyclable;

/**
 * One event on the bus: the sender key (mEventName), the action, and up to four data values.
 */
public class NFEvent implements Recyclable {
    public String mEventName;
    public String mEventAction;
    private Object[] mData = new Object[0];

    public NFEvent() {
    }

    public NFEvent(String sender, String action) {
        mEventName = sender;
        mEventAction = action;
    }

    public void reset(String sender, String action, Object... data) {
        mEventName = sender;
        mEventAction = action;
        // A null varargs array becomes an empty one, so getObject never reads from null; a
        // non-null array is kept as given, not copied.
        mData = data == null ? new Object[0] : data;
    }

    public void resetData(String sender, String action, Object o0, Object o1, Object o2, Object o3) {
        // The four values always fill slots 0 to 3, so getObject(3) returns o3 even when o3 is
        // null.
        reset(sender, action, o0, o1, o2, o3);
    }

    public Object getObject(int index) {
        // An index past the end gives null instead of throwing, but a negative index still throws
        // ArrayIndexOutOfBoundsException.
        return index < mData.length ? mData[index] : null;
    }

    public String getString(int index) {
        Object value = getObject(index);
        return value == null ? null : value.toString();
    }

    public String getString() {
        return getString(0);
    }

    public void clean() {
        mEventName = null;
        mEventAction = null;
        mData = new Object[0];
    }
}
