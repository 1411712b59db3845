package com.facebook.imagepipeline.core;

/**
 * Stand-in for Fresco's image pipeline (the served Fresco needs its native image libraries, which
 * do not load on the JVM here): pausing holds back new loads until resumed.
 */
public class ImagePipeline {
    private volatile boolean paused;

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }
}
