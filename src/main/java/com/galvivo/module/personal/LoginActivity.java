/*
 * Sends the typed name to UserProvider.login and reports the result with a toast. The title comes
 * from the intent's title extra, and the back control closes the page without signing in.
 */
package com.galvivo.module.personal;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.danzhuxunb.android.R;
import com.galvivo.base.BaseActivity;
import com.galvivo.net.OnHttpListener;
import com.galvivo.user.UserProvider;
import com.galvivo.views.widgets.CommonToast;

/**
 * Sign-in by user name; closes once signed in.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.layout_back).setOnClickListener(v -> finish());
        EditText nameView = findViewById(R.id.et_name);
        // The field text goes to login exactly as typed, even when it is empty.
        findViewById(R.id.tv_confirm).setOnClickListener(v -> UserProvider.getInstance().login(nameView.getText().toString(), new OnHttpListener() {
            @Override
            public boolean onFailure(Throwable th) {
                CommonToast.showToast(String.valueOf(th.getMessage()));
                // Returning true marks the failure as handled once its message is shown; a
                // throwable with no message shows the text null.
                return true;
            }

            @Override
            public void onSuccess(Object result) {
                CommonToast.showToast("登录成功");
                finish();
            }
        }));
    }
}
