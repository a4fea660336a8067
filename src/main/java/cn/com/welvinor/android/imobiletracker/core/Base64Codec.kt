package cn.com.welvinor.android.imobiletracker.core

import android.util.Base64

/**
 * Base64 text of bytes, on one line.
 */
object Base64Codec {
    fun encode(data: ByteArray): String = Base64.encodeToString(data, Base64.NO_WRAP)

    fun decode(text: String): ByteArray = Base64.decode(text, Base64.NO_WRAP)
}
