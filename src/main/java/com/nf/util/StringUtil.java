/*
 * Deprecated wrappers that hand string emptiness checks and bundle writes to other helpers.
 */
package com.nf.util;

import android.os.Bundle;

@Deprecated
public class StringUtil 
{
	@Deprecated
  public static boolean isStringEmpty(String s)
  {
    return util.StringUtil.isEmpty(s);
  }
	
	@Deprecated
  public static void PutBundle(String key, String value, Bundle bundle)
  {
    // A null bundle is ignored, so the value is silently not stored.
    if (bundle != null) {
      NFBundle.putTyped(key, value, bundle);
    }
  }
}
