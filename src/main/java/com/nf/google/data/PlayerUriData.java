/*
 * Plain holder for one icon image Uri; it is not pooled.
 */
package com.nf.google.data;

import android.net.Uri;

public class PlayerUriData
{
    public Uri scoreHolderIconImageUri;
}
