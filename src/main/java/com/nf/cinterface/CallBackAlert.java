package com.nf.cinterface;

/**
 * Receives the button a dialog's user pressed: the sure (accept) or the cancel button.
 */
public interface CallBackAlert {
    void onClickSure();

    void onClickCancel();
}
