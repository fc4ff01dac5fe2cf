/*
 * Opens the feedback page, showing where it was opened from as its content.
 */
package com.galvivo.module.personal;

import android.content.Context;

public class FragmentFeedbackHost extends PageFragment {
    public static void start(Context context, String from) {
        start(context, FragmentFeedbackHost.class, "意见反馈", "来自：" + from);
    }
}
