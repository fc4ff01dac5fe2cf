/*
 * Keeps the signed-in user's model in one process-wide instance, loaded from the "user"
 * preferences on first use. login, updateUserInfo and sign all go through request, which on
 * success replaces the model, writes the raw answer back and posts a UserEvent before calling the
 * caller's listener.
 */
package com.galvivo.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvivo.net.HttpHelper;
import com.galvivo.net.OnHttpListener;
import com.galvivo.user.event.UserEvent;
import com.galvivo.user.net.UserModel;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.utils.GsonHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.Callable;

import appserver.AppServer;

/**
 * The signed-in user. The server's answer is stored, so the sign-in survives a restart, and each
 * change is posted as a UserEvent.
 */
public class UserProvider {
    private static UserProvider instance;
    private UserModel userInfo;

    public static synchronized UserProvider getInstance() {
        if (instance == null) {
            instance = new UserProvider();
            // The stored text is null before the first sign-in and Gson gives null for it, so the
            // user starts signed out.
            instance.userInfo = GsonHelper.getInstance().fromJson(prefs().getString("user_info", null), UserModel.class);
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return GlobalApp.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        // A model without a user counts as signed out.
        return userInfo != null && userInfo.getUser() != null;
    }

    public UserModel getUserInfo() {
        return userInfo;
    }

    public String getUsername() {
        return isLogin() ? userInfo.getUser().getUsername() : null;
    }

    public void login(String name, OnHttpListener listener) {
        request(() -> AppServer.get().login(name), 1, listener);
    }

    public void updateUserInfo(OnHttpListener listener) {
        // Read now, so a signed-out user sends a null username.
        String username = getUsername();
        request(() -> AppServer.get().userInfo(username), 2, listener);
    }

    public void sign(OnHttpListener listener) {
        String username = getUsername();
        request(() -> AppServer.get().sign(username), 2, listener);
    }

    private void request(Callable<String> call, int eventType, OnHttpListener listener) {
        HttpHelper.request(call, new OnHttpListener() {
            @Override
            public boolean onFailure(Throwable th) {
                // Passes the listener's answer on, and false when there is no listener.
                return listener != null && listener.onFailure(th);
            }

            @Override
            public void onSuccess(Object result) throws Throwable {
                // Replaced before the event is posted, so subscribers reading UserProvider see the
                // new answer; BirdCountHelper still needs its refresh.
                userInfo = GsonHelper.getInstance().fromJson((String) result, UserModel.class);
                prefs().edit().putString("user_info", (String) result).apply();
                EventBus.getDefault().post(new UserEvent(eventType));
                if (listener != null) {
                    // The listener gets the parsed model, not the raw string.
                    listener.onSuccess(userInfo);
                }
            }
        });
    }
}
