/*
 * Opens the viewing-record page in FragmentHostActivity with empty content.
 */
package com.galvivo.module.personal;

import android.content.Context;

public class FragmentRecord extends PageFragment {
    public static void start(Context context) {
        start(context, FragmentRecord.class, "观看记录", "");
    }
}
