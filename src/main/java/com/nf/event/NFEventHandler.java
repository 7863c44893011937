package com.nf.event;

import java.lang.reflect.Method;

import events.AdEventListener;

/**
 * Calls a subscriber for an event: an AdEventListener through onEvent (posts) and onEventValue
 * (requests), any other object through its public method of the given name that takes an NFEvent.
 */
public class NFEventHandler {
    private final Object mSubscriber;
    private final String mMethodName;

    public NFEventHandler(Object subscriber, String methodName) {
        mSubscriber = subscriber;
        mMethodName = methodName;
    }

    public void handleEvent(NFEvent event) {
        if (mSubscriber instanceof AdEventListener) {
            ((AdEventListener) mSubscriber).onEvent(event);
        } else {
            invoke(event);
        }
    }

    public Object getHandleEvent(NFEvent event) {
        if (mSubscriber instanceof AdEventListener) {
            return ((AdEventListener) mSubscriber).onEventValue(event);
        }
        return invoke(event);
    }

    private Object invoke(NFEvent event) {
        try {
            Method method = mSubscriber.getClass().getMethod(mMethodName, NFEvent.class);
            return method.invoke(mSubscriber, event);
        } catch (Exception e) {
            throw new IllegalStateException("NFEventHandler " + mMethodName + ": " + e, e);
        }
    }
}
