/*
 * Shows the daily sign dialog only when BirdVipControl says today is unsigned; confirm calls
 * UserProvider.sign, then toasts and posts a SignEvent. Confirm and cancel both dismiss at once,
 * before the server answers.
 */
package com.galvivo.views;

import android.app.Activity;

import com.galvivo.event.SignEvent;
import com.galvivo.net.OnHttpListener;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.BirdVipControl;
import com.galvivo.views.widgets.CommonToast;

import org.greenrobot.eventbus.EventBus;

/**
 * The daily sign: confirm signs through the server, which adds the day's coins once a day.
 */
public class DialogDailySign extends SampleDialog {

    /**
     * @return false when already signed today, else shows the dialog
     */
    public static boolean tryShow(Activity activity) {
        if (BirdVipControl.isSigned()) {
            return false;
        }
        new DialogDailySign(activity).show();
        return true;
    }

    private DialogDailySign(Activity activity) {
        super(activity);
        setTitleText("每日签到");
        // The coin figure comes from the stored model as the dialog opens.
        setContentText("今日签到可领 " + BirdVipControl.getSignCoins() + " 金币");
        setConfirmText("签到");
        setOnConfirmListener(confirmed -> {
            if (confirmed) {
                sign();
            }
            dismiss();
        });
    }

    private void sign() {
        UserProvider.getInstance().sign(new OnHttpListener() {
            @Override
            public boolean onFailure(Throwable th) {
                // String.valueOf turns a missing message into the text null rather than failing.
                CommonToast.showToast(String.valueOf(th.getMessage()));
                return true;
            }

            @Override
            public void onSuccess(Object result) {
                // By now UserProvider has stored the new answer, so the amount comes from it.
                CommonToast.showToast("签到成功 +" + BirdVipControl.getSignCoins());
                EventBus.getDefault().post(new SignEvent());
            }
        });
    }
}
