/*
 * Reads the app's distribution channel from its own installed APK by scanning zip entry names for
 * a marker entry and returning the text after its prefix.
 */
package com.iflytek.uvoice.helper;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelReader {

    // The channel is encoded in the name of an APK entry prefixed with "c_" (root or META-INF)
    public static String getChannelName(Context context) {
        String channel = null;
        String channelName = null;
        String sourceDir = context.getApplicationInfo().sourceDir;
        ZipFile zf = null;
        try {
            // sourceDir is the path of the installed APK, which is a zip archive.
            zf = new ZipFile(sourceDir);
            Enumeration zipEnum = zf.entries();

            while (zipEnum.hasMoreElements()) {
                ZipEntry ze = (ZipEntry) zipEnum.nextElement();
                String entryName = ze.getName();
                Log.d("fgtian", "entryName: " + entryName);
                // Entries are checked in the zip's own order and the first match wins; for
                // example, "META-INF/c_abc" gives "abc".
                if (entryName.startsWith("c_") || entryName.startsWith("META-INF/c_")) {
                    channel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the archive on both the success and the failure path.
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            if (channel == null) {
                channelName = null;
            } else if (channel.startsWith("c_")) {
                channelName = channel.substring("c_".length());
            } else if (channel.startsWith("META-INF/c_")) {
                channelName = channel.substring("META-INF/c_".length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return channelName;
    }
}
