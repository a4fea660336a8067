package cn.com.welvinor.android.imobiletracker.core

/**
 * Names the current thread and invokes the wrapped function on a worker thread.
 */
internal class AsyncFunctionTask(private val name: String, private val runner: AsyncFunctionRunner) : Runnable {

    override fun run() {
        val previousName = Thread.currentThread().name
        try {
            // Errors are logged and not rethrown, so a failing function never propagates to the
            // executor.
            Thread.currentThread().name = String.format("irs_%s", name)
            runner.function()
        } catch (error: Throwable) {
            Logger2.logError(error)
        } finally {
            Thread.currentThread().name = previousName
        }
    }
}
