/*
 * Answers VIP, sign and coin questions from UserProvider's current model on every call, with no
 * cache.
 */
package com.galvivo.utils;

import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;

import java.time.LocalDate;

/**
 * VIP, coins and daily sign of the signed-in user; a signed-out user has none.
 */
public class BirdVipControl {

    private static UserModel user() {
        return UserProvider.getInstance().isLogin() ? UserProvider.getInstance().getUserInfo() : null;
    }

    public static String getVipText() {
        UserModel user = user();
        return user != null && user.isVip() ? "VIP会员" : "开通VIP";
    }

    public static boolean isSigned() {
        UserModel user = user();
        // LocalDate.toString is yyyy-MM-dd in the device's time zone, so the sign resets at local
        // midnight; a null signDay gives false.
        return user != null && LocalDate.now().toString().equals(user.getSignDay());
    }

    public static int getSignCoins() {
        UserModel user = user();
        return user != null ? user.getSignCoins() : 0;
    }

    public static long getCoins() {
        UserModel user = user();
        return user != null ? user.getCoins() : 0;
    }
}
