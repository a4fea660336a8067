package com.chinamobile.similarphoto;

public final class R {
    private R() {}

    public static final class string { public static final int app_name = 0x7f0f0147; private string() {} }
    public static final class color { public static final int colorAccent = 0x7f0600d7; public static final int colorPrimary = 0x7f0600de; public static final int colorPrimaryDark = 0x7f0600df; private color() {} }
}
