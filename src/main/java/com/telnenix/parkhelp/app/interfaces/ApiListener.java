/*
 * Callback pair for an asynchronous request: a typed result on success, or a title and the error
 * on failure.
 */
package com.telnenix.parkhelp.app.interfaces;

public interface ApiListener<T> {
    public void onResponse(T response);
    public void onFailed(String title, Throwable throwable);
}
