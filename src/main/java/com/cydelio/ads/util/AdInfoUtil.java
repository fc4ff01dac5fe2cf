/*
 * Turns a placement id into the string ad requests use by passing it, with the stored static key,
 * to RsaUtils.decrypt.
 */
package com.cydelio.ads.util;

public class AdInfoUtil {
    //广告加密的key
    private static String key = "";

    public static void setKey(String key) {
        AdInfoUtil.key = key;
    }

    //广告加密
    public static String encrypt(String adInfo) {
        try {
            String adInfoEncrypt = RsaUtils.decrypt(key, adInfo);
            AdsLog.warn("AdInfoUtil","adInfoEncrypt: " + adInfo);
            AdsLog.warn("AdInfoUtil","adInfo: " + adInfoEncrypt);
            return adInfoEncrypt;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception yields an empty string, which the splash manager rejects before loading.
        return "";
    }
}
