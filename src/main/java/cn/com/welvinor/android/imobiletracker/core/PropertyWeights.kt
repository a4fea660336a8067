package cn.com.welvinor.android.imobiletracker.core

/**
 * Format version of each record type, written in its header as "#type_version". A type that is
 * not listed is version 1.
 */
object PropertyWeights {
    val weights: Map<String, Int> = emptyMap()
}
