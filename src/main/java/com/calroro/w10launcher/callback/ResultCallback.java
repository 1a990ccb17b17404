package com.calroro.w10launcher.callback;

/**
 * Told when a file task or dialog has finished.
 */
public interface ResultCallback<T> {
    /**
     * Takes no result; it returns a T instead.
     */
    T onSuccess();

    void onFailure(Throwable error);
}
