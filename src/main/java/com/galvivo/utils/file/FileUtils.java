/*
 * Offers file-name and recursive-delete helpers.
 */
package com.galvivo.utils.file;

import android.net.Uri;

import java.io.File;

public class FileUtils {

    /**
     * The last path segment of a URL, without its query; null when the URL has none.
     */
    public static String getFileName(String url) {
        // Uri drops the query and fragment: the path /a/b.mp4?x=1 gives b.mp4.
        return url == null ? null : Uri.parse(url).getLastPathSegment();
    }

    /**
     * Deletes everything under dir, and dir itself when deleteSelf is true.
     */
    public static void deleteDir(File dir, boolean deleteSelf) {
        // listFiles gives null for a plain file or an unreadable folder; then only dir itself may
        // be removed.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Children are emptied first, since a folder must be empty to delete.
                    deleteDir(child, true);
                } else {
                    child.delete();
                }
            }
        }
        if (deleteSelf) {
            dir.delete();
        }
    }
}
