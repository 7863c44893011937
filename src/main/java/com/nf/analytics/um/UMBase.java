/*
 * Defines an analytics interface whose methods all do nothing here, so a subclass overrides only
 * what it needs. An instance registers itself through setDelegate, and callers reach it through
 * the static getDelegate.
 */
package com.nf.analytics.um;

import java.util.HashMap;
import java.util.Map;

public class UMBase {
  /**
   * This slot is shared process-wide and stays null until setDelegate runs; each later setDelegate
   * call replaces it.
   */
  static UMBase _ourInstance = null;

  protected void setDelegate(UMBase _delegate) {
    _ourInstance = _delegate;
  }

  /**
   * Returns null when no instance has registered, so callers must check before use.
   */
  public static UMBase getDelegate() {
    return _ourInstance;
  }

  public void onResume() {
  }

  public void onPause() {
  }

  public void onKillProcess() {
  }


  public void onEvent(final String eId) {
  }


  public void onUMPage(final boolean isEnter, final String pageName) {
  }


  public void setMUPlayerLevel(final int iPlayerLevel) {
  }


  public void startLevel(final String levelName) {
  }


  public void finishLevel(final String levelName) {
  }


  public void failLevel(final String levelName) {
  }


  public void pay(double cash, double coin, int chargeType) {
  }


  public void bonus(int coin, int PInID) {
  }


  public void buy(String item, int amount, float price) {
  }


  public void onEvent(final float iCoinAmount, final String item, final int itemAmount) {
  }


  public void onEventCalculation(final String eventId,
                                 Map<String, String> kvMap, final int duration) {
  }


  public void setUserLevelAndroid(HashMap kvMap) {
  }


  public void onEventCount(final String eventId, HashMap<String, String> lableList) {
  }

  /**
   * Returns an empty string unless a subclass overrides it.
   */
  public String getUTDID() {
    return "";
  }
  public void initData() {

  }
}
