/*
 * Base of the simple pages. start packs the title and content into intent extras for the given
 * subclass, and initView puts them into the shared activity_page layout. Subclasses such as
 * ActivityShare only add their own start that picks the texts.
 */
package com.galvivo.module.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.danzhuxunb.android.R;
import com.galvivo.base.BaseActivity;
import com.galvivo.utils.utils.IntentUtils;

/**
 * A plain page: its title and the content it was given.
 */
public class PageActivity extends BaseActivity {

    public static void start(Context context, Class<? extends PageActivity> page, String title, String content) {
        Intent intent = new Intent(context, page);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        IntentUtils.startActivity(context, intent);
    }

    @Override
    protected int getLayoutId() {
        // This layout is shared with PageFragment, so both expect tv_title, tv_content and
        // layout_back.
        return R.layout.activity_page;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("content"));
        findViewById(R.id.layout_back).setOnClickListener(v -> finish());
    }
}
