/*
 * Reuses the whole horizontal player setup, then switches the player to full-screen portrait, so
 * this screen type is applied after everything the parent's setup does.
 */
package com.galvivo.module.player;

import android.os.Bundle;

import com.galvivo.player.ScreenType;

/**
 * 竖屏播放
 */
public class PortraitPlayerActivity extends HorizontalPlayerActivity {

    @Override
    protected void onSetupPlayer(Bundle savedInstanceState) {
        super.onSetupPlayer(savedInstanceState);
        //竖屏模式
        viewHolder.playerView.getPlayer().setPlayerScreenType(ScreenType.FULL_SCREEN_PORTRAIT);
    }
}
