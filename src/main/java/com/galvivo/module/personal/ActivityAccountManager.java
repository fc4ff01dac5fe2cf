/*
 * Opens a plain page for account management, showing the current user name from UserProvider as
 * its content.
 */
package com.galvivo.module.personal;

import android.app.Activity;

import com.galvivo.user.UserProvider;

public class ActivityAccountManager extends PageActivity {
    public static void start(Activity activity) {
        start(activity, ActivityAccountManager.class, "账号管理", "用户名：" + UserProvider.getInstance().getUsername());
    }
}
