/*
 * Each tab takes TabEvent messages and reports whether it consumed a back press.
 */
package com.galvivo.module;

import com.galvivo.event.TabEvent;

/**
 * A tab of MainActivity.
 */
public interface ITabFragment {
    void onTabEvent(TabEvent event);

    /**
     * @return true when the tab handled the back press
     */
    boolean onBackPressed();
}
