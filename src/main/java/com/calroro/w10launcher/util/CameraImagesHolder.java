/*
 * Holds one process-wide list of camera image strings, created eagerly in a static field so every
 * caller of getInstance shares it.
 */
package com.calroro.w10launcher.util;

import java.util.ArrayList;

public class CameraImagesHolder {

    private static CameraImagesHolder ourInstance = new CameraImagesHolder();

    private ArrayList<String> cameraImagesList;

    private CameraImagesHolder() {
        cameraImagesList = new ArrayList<>();
    }

    public static CameraImagesHolder getInstance() {
        return ourInstance;
    }

    public ArrayList<String> getCameraImagesList() {
        return cameraImagesList;
    }

    /**
     * Replaces the shared reference, so later getters return exactly this list object.
     */
    public void setCameraImagesList(ArrayList<String> cameraImagesList) {
        this.cameraImagesList = cameraImagesList;
    }
}
