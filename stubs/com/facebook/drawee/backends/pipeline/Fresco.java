package com.facebook.drawee.backends.pipeline;

import com.facebook.imagepipeline.core.ImagePipeline;

/**
 * Stand-in for Fresco's entry (the served Fresco needs its native image libraries, which do not
 * load on the JVM here): one image pipeline for the process, which CtripImageLoader loads through.
 */
public class Fresco {
    private static final ImagePipeline PIPELINE = new ImagePipeline();

    public static ImagePipeline getImagePipeline() {
        return PIPELINE;
    }
}
