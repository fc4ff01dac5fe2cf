/*
 * Opens the settings page in FragmentHostActivity with its title and empty content.
 */
package com.galvivo.module;

import android.content.Context;

import com.galvivo.module.personal.PageFragment;

public class FragmentSetting extends PageFragment {
    public static void start(Context context) {
        start(context, FragmentSetting.class, "设置", "");
    }
}
