/*
 * Reads a bundled asset fully into a string.
 */
package com.galvivo.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AssetsUtils {
    /**
     * The asset's text as UTF-8, or "" when it cannot be read.
     */
    public static String readAsset(Context context, String name) {
        // try-with-resources closes the stream on both paths; any failure, such as a missing
        // asset, falls to the catch and yields an empty string.
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end, which stops the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            return "";
        }
    }
}
