/*
 * Empty final class implementing Wrapper; it declares no fields or methods of its own.
 */
package com.fyber.inneractive.sdk.ignite.events.wrappers;

import wrapper.Wrapper;

public final class EventWrapper implements Wrapper {}
