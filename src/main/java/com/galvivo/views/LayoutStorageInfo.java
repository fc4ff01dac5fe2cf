/*
 * Shows free and total bytes of the volume holding the app's files folder, where BaseConst puts
 * the download folder, as one formatted string.
 */
package com.galvivo.views;

import android.content.Context;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.danzhuxunb.android.R;

/**
 * Free and total space of the storage that downloads go to.
 */
public class LayoutStorageInfo extends com.galvivo.base.BaseLayout {

    public LayoutStorageInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_storage_info;
    }

    @Override
    protected void initView(View parent) {
        // Measured once when the view is set up, so it does not update as downloads grow;
        // storage_info takes free then total.
        StatFs stat = new StatFs(getContext().getFilesDir().getAbsolutePath());
        ((TextView) findViewById(R.id.tv_storage)).setText(getContext().getString(R.string.storage_info,
                Formatter.formatFileSize(getContext(), stat.getAvailableBytes()),
                Formatter.formatFileSize(getContext(), stat.getTotalBytes())));
    }
}
