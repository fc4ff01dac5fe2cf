/*
 * Opens the cached-downloads list screen from any activity through that screen's companion start
 * helper.
 */
package com.galvivo.utils;

import android.app.Activity;

import com.galvivo.module.download.aria.CacheVideoGroupListActivity;

public class DownloadPlayerCenter {
    public static void openDownloadCenter(Activity activity) {
        CacheVideoGroupListActivity.Companion.start(activity);
    }
}
