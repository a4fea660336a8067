/*
 * Keeps one lazily created instance that holds the progress counters for image and video auto
 * backup, and hands out the live ProgressItem objects. Code in the same package writes the
 * package-private fields directly, while other callers read them through getters. Only the image
 * item can be reset.
 */
package com.chinamobile.mcloud.client.logic.backup.auto;

public class AutoProgress {

    private static AutoProgress progress = null;
    private ProgressItem imageProgress = new ProgressItem();
    private ProgressItem videoProgress = new ProgressItem();

    private AutoProgress() {

    }

    public static AutoProgress getIntance() {
        // The instance is built on the first call and reused afterward.
        if (progress == null) {
            progress = new AutoProgress();
        }
        return progress;
    }

    public void clearImageProgress() {
        imageProgress.progress = 0;
        imageProgress.sucess = 0;
        imageProgress.total = 0;
    }

    public ProgressItem getImageProgress() {
        return imageProgress;
    }

    public ProgressItem getVideoProgress() {
        return videoProgress;
    }

    public static class ProgressItem {
        int progress = 0;
        int sucess = 0;
        /**
         * Declared as Object, so it can hold a boxed number or any other value. It starts as a
         * boxed 0 and is reset to 0.
         */
        Object total = 0;

        public int getProgress() {
            return progress;
        }

        public int getSucess() {
            return sucess;
        }

        public Object getTotal() {
            return total;
        }
    }

}
