/*
 * Subclasses choose the thread and the delay mechanism; post is the only member they implement.
 */
package com.autonavi.business.jni;

/**
 * A thread the native engine posts its callbacks to: post runs the native callback ptr (through
 * NativeThread.nativePost) after delayMillis milliseconds.
 */
public abstract class IThread {
    public abstract void post(long ptr, long delayMillis);
}
