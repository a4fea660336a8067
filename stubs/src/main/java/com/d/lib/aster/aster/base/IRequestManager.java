/* Stand-in for the Aster network/movie library (com.d.lib.aster), which no registry serves: only the members the project calls. */
package com.d.lib.aster.aster.base;

/** Cancels running requests by tag. */
public interface IRequestManager {
    void cancel(Object tag);
}
