/*
 * Public entry point for configuring and starting the tracker. The setters pass the app key and
 * channel to DeviceInfo2 and return this, so calls can be chained. start hands the stored
 * Application to SdkInitializer.
 */
package cn.com.welvinor.android.imobiletracker.core;

import android.app.Application;

import org.jetbrains.annotations.NotNull;

public final class IMTSDK {
    @NotNull
    private final Application application;

    public IMTSDK(@NotNull final Application application) {
        this.application = application;
    }

    @NotNull
    public final IMTSDK setAppKey(@NotNull final String appKey) {
        // Any Throwable from DeviceInfo2 is swallowed, so a failed setting never reaches the host
        // app.
        try {
            DeviceInfo2.setAppKey(appKey);
        } catch (final Throwable ignored) {
        }
        return this;
    }

    @NotNull
    public final IMTSDK setChannel(@NotNull final String channel) {
        try {
            DeviceInfo2.setChannelId(channel);
        } catch (final Throwable ignored) {
        }
        return this;
    }

    public final void start() {
        SdkInitializer.start(application);
    }

    @NotNull
    public final String getInnerVersion() {
        return "4";
    }

    @NotNull
    public final String getSDKVersion() {
        return "1.0.6.2";
    }
}
