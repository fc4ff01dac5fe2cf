/*
 * Mirrors the server's user answer; UserProvider parses and stores it whole, and BirdVipControl
 * and BirdCountHelper read its coin, sign and limit fields.
 */
package com.galvivo.user.net;

/**
 * The signed-in user as the server returns it.
 */
public class UserModel {
    private User user;
    private Avatar avatar;
    private MessageInfo messageInfo;
    private boolean vip;
    private long coins;
    private int signCoins;
    /**
     * BirdVipControl compares it with today's date as text, so a null or differently formatted
     * value reads as not signed.
     */
    private String signDay;
    private int playCount;
    /**
     * An absent count parses as 0, which BirdCountHelper reports as none left rather than no
     * limit.
     */
    private int downloadCount;

    public User getUser() {
        return user;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    public MessageInfo getMessageInfo() {
        return messageInfo;
    }

    public boolean isVip() {
        return vip;
    }

    public long getCoins() {
        return coins;
    }

    public int getSignCoins() {
        return signCoins;
    }

    /** The day of the last sign, yyyy-MM-dd. */
    public String getSignDay() {
        return signDay;
    }

    /** Plays left today; negative means no limit. */
    public int getPlayCount() {
        return playCount;
    }

    /** Downloads left today; negative means no limit. */
    public int getDownloadCount() {
        return downloadCount;
    }

    public static class User {
        private String nickname;
        /**
         * Its presence decides UserProvider.isLogin, and username is what updateUserInfo and sign
         * send to the server.
         */
        private String username;

        public String getNickname() {
            return nickname;
        }

        public String getUsername() {
            return username;
        }
    }

    public static class Avatar {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class MessageInfo {
        private int messageCount;

        public int getMessageCount() {
            return messageCount;
        }
    }
}
