package com.nf.facebook;

/**
 * Empty base for share outcomes from FacebookShare; override as needed.
 */
public class ShareListener {
	public void onShareSuccess() {
	}

	public void onShareFail() {
	}
}
