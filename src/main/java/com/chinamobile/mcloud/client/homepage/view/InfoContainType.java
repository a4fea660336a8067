/*
 * Plain set of flags telling which sections, the advert or each file category, a row contains.
 */
package com.chinamobile.mcloud.client.homepage.view;

class InfoContainType {
    boolean isContainAdvertise ;
    boolean isContainPicture;
    boolean isContainVideo;
    boolean isContainMusic;
    boolean isContainDoc;
    boolean isContainApp;
    boolean isContainOther;
}
