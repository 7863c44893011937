/*
 * Exposes one shared composable content, read from NativeVideoComposables at class load, through a
 * static getter.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import functions.ComposableContent;

public abstract class NativeVideoScope {

    public static final ComposableContent scope = NativeVideoComposables.INSTANCE.content();

    public static final ComposableContent getScope() {
        return scope;
    }
}
