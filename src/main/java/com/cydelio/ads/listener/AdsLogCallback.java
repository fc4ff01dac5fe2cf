/*
 * Callback contract for receiving ad SDK log events as name and message pairs.
 */
package com.cydelio.ads.listener;

/**
 * Optional per-load log sink; receives each SDK event name with its message.
 */
public interface AdsLogCallback {
    void onLog(String event, String message);
}
