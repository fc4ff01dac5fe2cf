/*
 * Stores the Application for static access and runs app start-up; App, named in the manifest,
 * forwards its onCreate here. Until then getContext returns null and the resource helpers fail.
 */
package com.galvivo.utils;

import android.app.Application;
import android.content.Context;

import com.arialyy.aria.core.Aria;
import com.danzhuxunb.android.R;
import com.galvivo.engineer.LogUtil;
import com.galvivo.feature.ads.MaxAdsManager;

/**
 * The app's context and start. GlobalApp itself cannot be the Application: its static
 * getColor(int) would clash with Context's final getColor(int), so the manifest names GlobalApp.App.
 */
public class GlobalApp {

    private static Application application;

    public static class App extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            GlobalApp.onCreate(this);
        }
    }

    public static Context getContext() {
        return application;
    }

    public static int getInteger(int id) {
        return application.getResources().getInteger(id);
    }

    public static int getColor(int id) {
        return application.getColor(id);
    }

    static void onCreate(Application app) {
        // Set first so code run by the Aria and ads setup can already reach getContext.
        application = app;
        Aria.init(app);
        // The ads result is only logged; start-up goes on either way.
        MaxAdsManager.getInstance().initSdk(app, app.getString(R.string.ad_app_id), app.getString(R.string.ad_base_url),
                app.getString(R.string.ad_key), (success, message) -> LogUtil.d("ads init " + success + " " + message));
    }
}
