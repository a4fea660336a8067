/*
 * Callback that restarts the wrapped NetworkState2 each time it is invoked.
 */
package cn.com.welvinor.android.imobiletracker.core

internal class RestartTask(private val networkState: NetworkState2) : Function0<Unit> {
    override fun invoke() {
        networkState.restart()
    }
}
