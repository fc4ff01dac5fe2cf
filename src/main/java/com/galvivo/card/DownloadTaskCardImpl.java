/*
 * Card row for an Aria download task. onBind reads the DownloadEntity held in the item's data and
 * shows the size once the task is complete, or the percent while it runs. The long press only
 * posts an EditEvent on EventBus and does not change any state on the card.
 */
package com.galvivo.card;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.danzhuxunb.android.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.event.EditEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * One download task: name, progress, and a check box shown while the list is in edit mode. A long
 * press asks for edit mode.
 */
public class DownloadTaskCardImpl extends AbsCardItemView {

    private TextView nameView;
    private TextView infoView;
    private CheckBox checkView;

    public DownloadTaskCardImpl(Context context) {
        super(context);
        // A row spans the list, so that the progress stands apart from the name, at the end.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_download_task;
    }

    @Override
    protected void initView() {
        nameView = findViewById(R.id.tv_name);
        infoView = findViewById(R.id.tv_info);
        checkView = findViewById(R.id.cb_check);
        setOnLongClickListener(v -> {
            EventBus.getDefault().post(new EditEvent());
            return true;
        });
    }

    @Override
    protected void onBind(CardItemData itemData) {
        // The cast fails for any other data type, so only TYPE_DOWNLOAD_TASK items may hold a
        // DownloadEntity.
        DownloadEntity entity = (DownloadEntity) itemData.data;
        nameView.setText(entity.getFileName());
        // A task half done shows "50%"; a finished one shows its converted file size instead.
        infoView.setText(entity.isComplete() ? entity.getConvertFileSize() : entity.getPercent() + "%");
        checkView.setVisibility(itemData.isSelectable() ? View.VISIBLE : View.GONE);
        // Visibility and check state are set on every bind, because a recycled view would
        // otherwise keep the previous task's state.
        checkView.setChecked(itemData.isSelected());
    }
}
