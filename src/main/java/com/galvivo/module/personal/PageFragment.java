/*
 * Fragment twin of PageActivity. start names the page class and packs the title and content as
 * arguments for FragmentHostActivity, which creates and shows the fragment. initViews then reads
 * those arguments back into the same layout that PageActivity uses.
 */
package com.galvivo.module.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.danzhuxunb.android.R;
import com.galvivo.base.BaseFragment;
import com.galvivo.utils.utils.IntentUtils;

/**
 * A plain page as a fragment, opened in FragmentHostActivity: its title and the content it was
 * given.
 */
public class PageFragment extends BaseFragment {

    public static void start(Context context, Class<? extends Fragment> page, String title, String content) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        Intent intent = new Intent(context, FragmentHostActivity.class);
        // The named class must be a public Fragment with a no-argument constructor, because the
        // fragment factory builds it by name.
        intent.putExtra(FragmentHostActivity.EXTRA_FRAGMENT, page.getName());
        intent.putExtra(FragmentHostActivity.EXTRA_ARGS, args);
        IntentUtils.startActivity(context, intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_page;
    }

    @Override
    public void initViews() {
        ((TextView) getIcontentView().findViewById(R.id.tv_title)).setText(requireArguments().getString("title"));
        ((TextView) getIcontentView().findViewById(R.id.tv_content)).setText(requireArguments().getString("content"));
        // Back finishes the host activity, since this fragment is its only content.
        getIcontentView().findViewById(R.id.layout_back).setOnClickListener(v -> requireActivity().finish());
    }
}
