package com.iflytek.controlview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes bitmaps from the app's assets.
 */
public class BitmapHelper {

    public enum Format {
        RGB_565(Bitmap.Config.RGB_565),
        ARGB_8888(Bitmap.Config.ARGB_8888);

        private final Bitmap.Config config;

        Format(Bitmap.Config config) {
            this.config = config;
        }
    }

    /**
     * Decodes the asset at assetPath with the given pixel format, keeping one pixel of every
     * sample pixels in each direction (1 = full size). Returns null when it cannot be read.
     */
    public static Bitmap load(Context context, String assetPath, Format format, int sample) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = format != null ? format.config : Bitmap.Config.ARGB_8888;
            options.inSampleSize = sample > 1 ? sample : 1;
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
