/* Stand-in for the Aster network/movie library (com.d.lib.aster), which no registry serves: only the members the project calls. */
package com.d.lib.aster.aster.callback;

/** Result of one request; T is read from the JSON body. */
public abstract class SimpleCallback<T> {
    public abstract void onSuccess(T response);

    public abstract void onError(Throwable e);
}
