/*
 * Caches the play and download limits as static values copied from UserProvider's current model.
 */
package com.galvivo.utils;

import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;

/**
 * Plays and downloads left for the signed-in user, as of the last refresh(); negative means no
 * limit, and a signed-out user has none left.
 */
public class BirdCountHelper {
    private static int playCount;
    private static int downloadCount;

    /**
     * Call after the user changes; until then the getters return the earlier values, and 0 before
     * the first call.
     */
    public static void refresh() {
        UserModel user = UserProvider.getInstance().isLogin() ? UserProvider.getInstance().getUserInfo() : null;
        playCount = user != null ? user.getPlayCount() : 0;
        downloadCount = user != null ? user.getDownloadCount() : 0;
    }

    public static int getPlayCount() {
        return playCount;
    }

    public static int getDownloadCount() {
        return downloadCount;
    }
}
