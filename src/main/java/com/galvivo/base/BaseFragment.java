/*
 * Base fragment that inflates the subclass's layout without attaching it and calls initViews
 * straight after, so initViews can find views through getIcontentView. onVisibleRefresh and
 * onUserEvent are empty hooks for subclasses.
 */
package com.galvivo.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.galvivo.user.event.UserEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * Inflates getLayoutId and calls initViews once the view exists. A subclass that registers on
 * EventBus receives UserEvents through onUserEvent.
 */
public abstract class BaseFragment extends Fragment {

    private View contentView;

    public abstract int getLayoutId();

    public abstract void initViews();

    public View getIcontentView() {
        return contentView;
    }

    public void onVisibleRefresh() {
    }

    public String getResString(int id) {
        return getString(id);
    }

    @Subscribe
    public void onUserEvent(UserEvent event) {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false, because the fragment manager attaches the returned view itself.
        contentView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        return contentView;
    }
}
