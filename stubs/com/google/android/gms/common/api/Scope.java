// Stand-in for Google Play services base (com.google.android.gms:play-services-base): an OAuth
// scope asked for at sign-in. The sign-in stand-in asks for none, so the uri is not kept.
package com.google.android.gms.common.api;

public final class Scope {
    public Scope(String scopeUri) {
    }
}
