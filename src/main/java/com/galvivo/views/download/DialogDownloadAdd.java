/*
 * Shows a plain dialog with a URL field; confirm passes the trimmed text to ActivityDownloadAria,
 * cancel just closes.
 */
package com.galvivo.views.download;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.danzhuxunb.android.R;
import com.galvivo.module.download.aria.ActivityDownloadAria;
import com.galvivo.views.widgets.CommonToast;

/**
 * Asks for a URL and hands it to the download screen.
 */
public class DialogDownloadAdd {

    public static void show(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_download_add);
        EditText urlView = dialog.findViewById(R.id.et_url);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            String url = urlView.getText().toString().trim();
            // Blank or whitespace-only input keeps the dialog open with a prompt; nothing checks
            // that the text is a URL.
            if (TextUtils.isEmpty(url)) {
                CommonToast.showToast("请输入下载地址");
                return;
            }
            // Dismissed before the next screen starts, so the dialog does not stay behind it.
            dialog.dismiss();
            ActivityDownloadAria.Companion.startWithUrl(activity, url);
        });
        dialog.show();
    }
}
