/*
 * Callback that resets, prepares, then restarts the network state, but only when it is not
 * running.
 */
package cn.com.welvinor.android.imobiletracker.core

internal class StartTask(private val networkState: NetworkState2) : Function0<Unit> {
    override fun invoke() {
        if (!networkState.isRunning()) {
            networkState.reset()
            networkState.prepare()
            networkState.restart()
        }
    }
}
