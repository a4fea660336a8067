/*
 * Process-wide holder for the chosen ImageEngine; getImageEngine returns null until setImageEngine
 * has run.
 */
package com.chinamobile.fakit.common.engine.impl;

import com.chinamobile.fakit.common.engine.ImageEngine;

public class ImageEngineManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile ImageEngineManager INSTANCE;
    private ImageEngine imageEngine;

    private ImageEngineManager(){}

    public static ImageEngineManager getInstance(){
        if (INSTANCE==null){
            synchronized (ImageEngineManager.class){
                if (INSTANCE==null) {
                    INSTANCE = new ImageEngineManager();
                }
            }
        }
        return INSTANCE;
    }

    public ImageEngine getImageEngine() {
        return imageEngine;
    }

    public void setImageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
    }
}
