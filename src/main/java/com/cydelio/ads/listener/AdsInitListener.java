/*
 * Callback contract through which AdsSdk.init reports whether the ad SDK started.
 */
package com.cydelio.ads.listener;

/**
 * Told whether AdsSdk.init started the ad SDK.
 */
public interface AdsInitListener {
    void onInitResult(boolean success, String message);
}
