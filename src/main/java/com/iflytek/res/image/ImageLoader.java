package com.iflytek.res.image;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * The app's one image helper, over Fresco. Images go into SimpleDraweeViews by url.
 */
public class ImageLoader {

    private static boolean initialized;

    /**
     * Starts Fresco once per process. Pooled memory lives in Java buffers and the native code
     * paths are switched off, so no native library has to be loaded.
     */
    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(appContext)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setDownsampleEnabled(true)
                .experiment().setNativeCodeDisabled(true)
                .build();
        Fresco.initialize(appContext, config);
        initialized = true;
    }

    /**
     * Shows the image at url in view; an empty url clears the view to its placeholder.
     */
    public static void load(SimpleDraweeView view, String url) {
        if (view == null) {
            return;
        }
        if (url == null || url.length() == 0) {
            view.setImageURI((Uri) null);
        } else {
            view.setImageURI(Uri.parse(url));
        }
    }
}
