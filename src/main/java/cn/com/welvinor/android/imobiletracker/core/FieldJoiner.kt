package cn.com.welvinor.android.imobiletracker.core

/**
 * Joins a record's stored fields with tabs, the separator the cache reader splits on.
 */
object FieldJoiner {
    @Suppress("UNCHECKED_CAST")
    fun <T> join(first: T, second: T): T = "$first\t$second" as T
}
