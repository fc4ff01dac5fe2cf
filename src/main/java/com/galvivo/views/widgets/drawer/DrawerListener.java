/*
 * Callbacks a drawer panel fires once its open or close animation ends.
 */
package com.galvivo.views.widgets.drawer;

import android.view.View;

public interface DrawerListener {
    void onOpened(View v);

    void onClosed(View v);
}
