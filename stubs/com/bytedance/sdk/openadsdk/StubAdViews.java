package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Pangle/CSJ ad SDK, which no registry serves here (an ad service: not rebuilt):
 * the plain views and dialogs that its ads show.
 */
final class StubAdViews {

    interface DialogEvents {
        void show();

        void click();

        void skip();

        void complete();

        void close();
    }

    /** A plain labelled block that reports onShow once shown in a window. */
    static TextView adView(Context context, String text, int color, Runnable onShow) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(120);
        whenShown(view, onShow);
        return view;
    }

    /** Runs onShow once the view is attached to a window and laid out. */
    static void whenShown(View view, Runnable onShow) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.post(onShow);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Full-screen ad: the body is the video bar, skip ends early, close ends after the video. */
    static void showDialog(Activity activity, String codeId, DialogEvents events) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView body = adView(activity, "广告 " + codeId, Color.rgb(0x30, 0x50, 0x90), () -> { });
        body.setOnClickListener(v -> events.click());
        root.addView(body, new LinearLayout.LayoutParams(-1, 0, 1));
        Button skip = new Button(activity);
        skip.setText("跳过");
        skip.setOnClickListener(v -> {
            events.skip();
            dialog.dismiss();
        });
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(v -> {
            events.complete();
            dialog.dismiss();
        });
        root.addView(skip);
        root.addView(close);
        dialog.setContentView(root);
        dialog.setOnShowListener(d -> events.show());
        dialog.setOnDismissListener(d -> events.close());
        dialog.show();
    }
}
