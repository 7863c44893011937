/*
 * Holds one process-wide delegate in a static slot that JniService reads before forwarding calls.
 * Every hook except toPay has an empty default, so a subclass overrides only what it needs.
 */
package com.nf.jni;

import com.nf.util.NFBundle;

public abstract class JniDelegate {
	/**
	 * Null until setDelegate runs, and each caller in JniService checks for null first.
	 */
	static JniDelegate m_delegate;
	public static JniDelegate getDelegate(){ return m_delegate; }
	public void setDelegate(JniDelegate InDelegate) { m_delegate = InDelegate; }

    /**
     * When true, JniService.showAd passes ads to this delegate instead of the ad manager.
     */
    public boolean IsShowAdCustomize = false;

    public void UnitySendMessage(String game_object, String function, String param){}
    public void InitSdk(int InSDKType){}
	public void customMethod(String key, String params){}
	public void customMethod(String key, String params, String triggerType){}
	public String customMethodByString(String key, String params){ return ""; }
	public String customMethodByString(String key, String params, String triggerType){ return ""; }

    public void showAD(int adType, String paramsJson){}
	public void showAD(int adType, String paramsJson, int x, int y){}
	public void closeAD(int adType){}

	public void onEventCount(String eventName, NFBundle bundle){}
	public abstract void toPay(int shopId, int subscription);

	public String getLeaderBoardId(int id){ return ""; }
}
