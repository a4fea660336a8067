// Stand-in for the Tingyun NBS performance-monitor agent (vendor jar, not served):
// fragment life-cycle hooks; record nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.ViewGroup;

public class NBSFragmentSession {
    private static final NBSFragmentSession INSTANCE = new NBSFragmentSession();

    public static NBSFragmentSession getInstance() {
        return INSTANCE;
    }

    public static void fragmentOnCreateEnd(String name) {
    }

    public static void fragmentOnCreateViewBegin(String name, String method, ViewGroup container) {
    }

    public static void fragmentOnCreateViewEnd(String name, String method) {
    }

    public static void fragmentOnCreateViewEnd() {
    }

    public static void fragmentStartEnd(String name, String method) {
    }

    public static void fragmentStartEnd() {
    }

    public static void fragmentSessionResumeBegin(String name, String method) {
    }

    public static void fragmentSessionResumeBegin() {
    }

    public static void fragmentSessionResumeEnd(String name, String method) {
    }

    public static void fragmentSessionResumeEnd() {
    }

    public static void setUserVisibleHint(boolean isVisibleToUser, String name) {
    }

    public void fragmentSessionStarted(String name, String method) {
    }

    public void fragmentSessionPause(String name, boolean visible) {
    }
}
