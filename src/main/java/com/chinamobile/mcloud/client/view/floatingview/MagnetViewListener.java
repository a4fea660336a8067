/*
 * Callbacks for removal and click events of a floating magnet view.
 */
package com.chinamobile.mcloud.client.view.floatingview;

public interface MagnetViewListener {

    void onRemove(FloatingMagnetView magnetView);

    void onClick(FloatingMagnetView magnetView);
}
