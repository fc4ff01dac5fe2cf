/*
 * Opens the favorites page in FragmentHostActivity with empty content.
 */
package com.galvivo.module.personal;

import android.content.Context;

public class FragmentFavorite extends PageFragment {
    public static void start(Context context) {
        start(context, FragmentFavorite.class, "我的收藏", "");
    }
}
