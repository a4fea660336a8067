/*
 * Holds the settings the SDK reads at init and when building its API clients: debug mode, the
 * channel and source header values, an environment selector and two UI flags.
 */
package com.chinamobile.core;

public class FamilyAlbumConfig {
    private boolean debug;
    private String channelSrc;
    private String xmmSource;
    /**
     * The constructor does not set this, so it stays null until setxDeviceInfo is called.
     */
    private String xDeviceInfo;
    /**
     * The constructor does not set this, so it stays 0, the release environment, unless
     * setEnvironmental is called before the clients are built.
     */
    private int environmental;
    private boolean isShowTopbarBackButton;
    private boolean isNeedInviteFriend;

    /**
     * Channel and source are later copied into Params by FamilyAlbum.initParams.
     */
    public FamilyAlbumConfig(boolean debug, String channelSrc, String xmmSource, boolean isShowTopbarBackButton,boolean isNeedInviteFriend) {
        this.debug = debug;
        this.channelSrc = channelSrc;
        this.xmmSource = xmmSource;
        this.isShowTopbarBackButton=isShowTopbarBackButton;
        this.isNeedInviteFriend=isNeedInviteFriend;
    }

    public String getChannelSrc() {
        return channelSrc;
    }

    public int getEnvironmental() {
        return environmental;
    }

    public String getXmmSource() {
        return xmmSource;
    }

    public String getxDeviceInfo() {
        return xDeviceInfo;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isNeedInviteFriend() {
        return isNeedInviteFriend;
    }

    public boolean isShowTopbarBackButton() {
        return isShowTopbarBackButton;
    }

    public void setChannelSrc(String channelSrc) {
        this.channelSrc = channelSrc;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setEnvironmental(int environmental) {
        this.environmental = environmental;
    }

    public void setNeedInviteFriend(boolean needInviteFriend) {
        isNeedInviteFriend = needInviteFriend;
    }

    public void setShowTopbarBackButton(boolean showTopbarBackButton) {
        isShowTopbarBackButton = showTopbarBackButton;
    }

    public void setXmmSource(String xmmSource) {
        this.xmmSource = xmmSource;
    }

    public void setxDeviceInfo(String xDeviceInfo) {
        this.xDeviceInfo = xDeviceInfo;
    }
}
