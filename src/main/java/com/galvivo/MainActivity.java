/*
 * The activity is registered on EventBus from initView until onDestroy. TabEvents are delivered on
 * the main thread to the tab fragment whose tag the event names, and back presses go to the
 * personal tab first. Tabs are looked up by fragment tag every time rather than kept in a field,
 * so a restored fragment is found in the same way as a new one. The splash container is shown only
 * between the ad's load and its close or failure.
 */
package com.galvivo;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.cydelio.ads.enity.AdsResourceEnum;
import com.cydelio.ads.listener.SimpleAdsLoadListener;
import com.danzhuxunb.android.R;
import com.galvivo.base.BaseActivity;
import com.galvivo.event.TabEvent;
import com.galvivo.feature.ads.MaxAdsManager;
import com.galvivo.module.FragmentPersonal;
import com.galvivo.module.ITabFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher: hosts the personal page as tab "f0", with the splash ad over it from its load
 * until it closes or fails.
 */
public class MainActivity extends BaseActivity {

    /**
     * Tag of the personal fragment; both the add in initView and the back-press lookup depend on
     * it.
     */
    private static final String TAB_PERSONAL = "f0";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // On re-creation the fragment manager restores the fragment under the same tag, so adding
        // it again would create a second copy.
        if (savedInstanceState == null) {
            // commitNow makes the fragment findable by its tag before this method returns.
            getSupportFragmentManager().beginTransaction().add(R.id.main_content, new FragmentPersonal(), TAB_PERSONAL).commitNow();
        }
        EventBus.getDefault().register(this);
        ViewGroup splash = findViewById(R.id.splash_container);
        // The container keeps the visibility set in the layout until the ad loads; a load makes it
        // visible, and either a failure or a close hides it.
        MaxAdsManager.getInstance().loadOrShowSplashAd(this, splash, new SimpleAdsLoadListener() {
            @Override
            public void onAdLoaded(String placementId, AdsResourceEnum type) {
                splash.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailed(CSJAdError error, String placementId, AdsResourceEnum type) {
                splash.setVisibility(View.GONE);
            }

            @Override
            public void onAdClosed(MediationBaseManager adapter, AdsResourceEnum type, boolean isPlayAgain) {
                splash.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns null when no fragment has that tag or the fragment does not implement ITabFragment.
     */
    private ITabFragment tab(String tabId) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tabId);
        return fragment instanceof ITabFragment ? (ITabFragment) fragment : null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabEvent(TabEvent event) {
        ITabFragment tab = tab(event.tabId);
        // Events for tags with no matching fragment are dropped.
        if (tab != null) {
            tab.onTabEvent(event);
        }
    }

    @Override
    public void onBackPressed() {
        ITabFragment tab = tab(TAB_PERSONAL);
        // The tab handles the back press first; if it returns false or is missing, the default
        // back handling runs.
        if (tab == null || !tab.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so that the bus stops holding this activity.
        EventBus.getDefault().unregister(this);
    }
}
