/*
 * Routes a more-functions item's param to PageActivity under a fixed title.
 */
package com.galvivo.utils;

import android.content.Context;

import com.galvivo.module.personal.PageActivity;

/**
 * Opens the page a more-functions item names.
 */
public class SchemaCenter {
    public static void handleSchema(Context context, String param) {
        PageActivity.start(context, PageActivity.class, "更多功能", param);
    }
}
