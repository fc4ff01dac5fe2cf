/*
 * Names the ad formats, passed with every event a manager reports to its listener.
 */
package com.cydelio.ads.enity;

/**
 * The ad formats the managers load.
 */
public enum AdsResourceEnum {
    CSJ_SPLASH, CSJ_INTERSTITIAL, CSJ_REWARD, CSJ_FEED, CSJ_BANNER
}
