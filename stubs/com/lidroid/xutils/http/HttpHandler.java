/*
 * Stand-in for xUtils 2's download handle, which no registry here serves: the one member that the
 * app calls. Nothing in this version starts a download, so cancel only marks the handle cancelled.
 */
package com.lidroid.xutils.http;

public class HttpHandler<T> {

    private volatile boolean cancelled;

    public void cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
    }
}
