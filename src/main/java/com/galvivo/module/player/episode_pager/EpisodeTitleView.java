/*
 * Tab title for an episode page: it shows the PagerTag's name, turns black when its page is
 * selected and grey otherwise, and can add end padding when it is the last tab.
 */
package com.galvivo.module.player.episode_pager;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.danzhuxunb.android.R;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

public class EpisodeTitleView extends PagerTitleView {

    private boolean mLastItemFlag = false;

    static class ViewHolder {

        TextView titleView;

        ViewHolder(View view) {
            titleView = view.findViewById(R.id.tv_title);
        }
    }

    private ViewHolder mViewHolder;

    public EpisodeTitleView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.episode_title_view;
    }

    @Override
    protected void initView() {
        mViewHolder = new ViewHolder(this);
    }

    @Override
    public void onPageSelected(Boolean isSelected, PagerTag tag) {
        // isSelected is a Boolean that gets unboxed here, so the caller must pass a non-null
        // value.
        if (isSelected) {
            mViewHolder.titleView.setTextColor(getResources().getColor(R.color.color_black));
        } else {
            mViewHolder.titleView.setTextColor(getResources().getColor(R.color.color_ff666666));
        }
    }

    @Override
    protected void onSetPagerTag(PagerTag pagerTag) {
        mViewHolder.titleView.setText(pagerTag.name);
    }

    public void setLastItemFlag(boolean isLast) {
        mLastItemFlag = isLast;
        if (isLast) {
            // Only true changes the padding, adding right padding of 43 times DP. A later false
            // call leaves that padding in place.
            mViewHolder.titleView.setPadding(0, 0, DP * 43, 0);
        }
    }
}
