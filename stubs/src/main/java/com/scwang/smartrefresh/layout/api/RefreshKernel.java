/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: only the members the project calls. */
package com.scwang.smartrefresh.layout.api;

/** What a header or footer is handed to drive its layout (no member is called). */
public interface RefreshKernel {
}
