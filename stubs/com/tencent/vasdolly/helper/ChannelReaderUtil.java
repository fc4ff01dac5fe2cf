package com.tencent.vasdolly.helper;

import android.content.Context;
import android.text.TextUtils;

import java.util.zip.ZipFile;

/**
 * Small working replacement for VasDolly's channel reader (not served by any registry here): the
 * channel is the zip comment of the installed APK, or null when there is none.
 */
public class ChannelReaderUtil {
    public static String getChannel(Context context) {
        // Only the zip comment is read, while VasDolly also reads the signing block.
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return TextUtils.isEmpty(comment) ? null : comment.trim();
        } catch (Exception e) {
            return null;
        }
    }
}
