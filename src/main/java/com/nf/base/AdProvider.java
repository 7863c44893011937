/*
 * Abstract base for an ad source: subclasses keep the public showing, rewarded and ready flags
 * that the two getters return, and supply reward readiness, release and show.
 */
package com.nf.base;

import android.app.Activity;

import callback.ResultCallback;

public abstract class AdProvider extends com.nf.adapter.AdapterBase
{
    public boolean showing = false;
    public boolean rewarded = false;
    public boolean ready;

    public boolean getReady()
    {
        return ready;
    }

    public boolean getShowing()
    {
        return showing;
    }

    public abstract boolean isRewardReady();

    public abstract void release();

    public abstract void show(Activity activity, int id, ResultCallback callback);

}
