/* Stand-in for FlycoTabLayout (com.flyco.tablayout), whose support-library build no registry serves: only the members the project calls. */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
