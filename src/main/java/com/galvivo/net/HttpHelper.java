/*
 * Each request becomes one pool task: the callable runs there, its result or thrown error is
 * captured, and a single UI-thread post delivers exactly one of onFailure or onSuccess.
 */
package com.galvivo.net;

import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.thread.UIHandlerUtils;

import java.util.concurrent.Callable;

/**
 * Runs a server call off the UI thread and answers the listener on the UI thread. An exception
 * thrown by onSuccess is handed to onFailure.
 */
public class HttpHelper {

    public static void request(Callable<?> call, OnHttpListener listener) {
        ThreadPools.getInstance().execute(() -> {
            Object result = null;
            Throwable error = null;
            try {
                result = call.call();
            } catch (Throwable t) {
                error = t;
            }
            // Copied into final locals because the posted lambda can only capture effectively
            // final variables.
            final Object value = result;
            final Throwable failure = error;
            UIHandlerUtils.getInstance().post(() -> {
                // A null listener still runs the call; only the answer is dropped.
                if (listener == null) {
                    return;
                }
                if (failure != null) {
                    listener.onFailure(failure);
                    return;
                }
                try {
                    listener.onSuccess(value);
                } catch (Throwable t) {
                    listener.onFailure(t);
                }
            });
        });
    }
}
