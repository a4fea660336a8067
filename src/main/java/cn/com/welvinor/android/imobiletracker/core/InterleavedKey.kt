package cn.com.welvinor.android.imobiletracker.core

/**
 * A key string read as two interleaved halves: the characters at even positions and those at odd
 * positions. Built from the two halves, combined is their interleaving.
 */
class InterleavedKey {
    val evenPart: String
    val oddPart: String
    val combined: String

    constructor(combined: String) {
        this.combined = combined
        evenPart = combined.filterIndexed { i, _ -> i % 2 == 0 }
        oddPart = combined.filterIndexed { i, _ -> i % 2 == 1 }
    }

    constructor(evenPart: String, oddPart: String) {
        this.evenPart = evenPart
        this.oddPart = oddPart
        val sb = StringBuilder()
        for (i in 0 until maxOf(evenPart.length, oddPart.length)) {
            if (i < evenPart.length) sb.append(evenPart[i])
            if (i < oddPart.length) sb.append(oddPart[i])
        }
        combined = sb.toString()
    }
}
