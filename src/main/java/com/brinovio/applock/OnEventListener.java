package com.brinovio.applock;

/**
 * Work that SomeTask runs off the main thread, and its report back on the main thread.
 */
public interface OnEventListener<T> {

    void InBackground();

    void onSuccess(T result);
}
