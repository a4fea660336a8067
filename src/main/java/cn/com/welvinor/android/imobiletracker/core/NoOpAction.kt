package cn.com.welvinor.android.imobiletracker.core

/**
 * A callback that does nothing.
 */
object NoOpAction : () -> Unit {
    /**
     * This is passed where a successful fetch needs no follow-up, as in fetchConfigAsync.
     */
    override fun invoke() {
        // no-op
    }
}
