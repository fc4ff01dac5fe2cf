/*
 * Shares one default Gson for all parsing, such as UserProvider's.
 */
package com.galvivo.utils.utils;

import com.google.gson.Gson;

public class GsonHelper {
    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }
}
