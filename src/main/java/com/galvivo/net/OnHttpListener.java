/*
 * Callbacks for HttpHelper. onSuccess may throw, and HttpHelper routes anything it throws to
 * onFailure.
 */
package com.galvivo.net;

/**
 * Answer of a server call, delivered on the UI thread.
 */
public abstract class OnHttpListener {

    /**
     * @return true when the failure was handled
     */
    public boolean onFailure(Throwable th) {
        // By default a failure is reported as not handled.
        return false;
    }

    public abstract void onSuccess(Object result) throws Throwable;
}
