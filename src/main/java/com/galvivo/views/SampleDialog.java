/*
 * Builds a two-button dialog from dialog_sample; subclasses such as DialogDailySign set the texts
 * and a listener after construction.
 */
package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.danzhuxunb.android.R;

/**
 * A title, a text, and confirm / cancel. The listener hears true for confirm, false for cancel,
 * and dismisses the dialog itself; with no listener either button dismisses it.
 */
public class SampleDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm(boolean confirmed);
    }

    private final TextView titleView;
    private final TextView contentView;
    private final TextView confirmView;
    /**
     * Once set, dismissing is the listener's job, so a listener that never calls dismiss leaves
     * the dialog open.
     */
    private OnConfirmListener listener;

    public SampleDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_sample);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        // The views are looked up once after setContentView; the layout must hold all four ids or
        // a null view fails here.
        confirmView = findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(v -> answer(true));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> answer(false));
    }

    private void answer(boolean confirmed) {
        if (listener != null) {
            listener.onConfirm(confirmed);
        } else {
            dismiss();
        }
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setContentText(String text) {
        contentView.setText(text);
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        // Can be set or replaced any time; a tap reads the latest one.
        this.listener = listener;
    }
}
