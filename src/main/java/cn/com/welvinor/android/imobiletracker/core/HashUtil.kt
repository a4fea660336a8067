package cn.com.welvinor.android.imobiletracker.core

import java.security.MessageDigest

/**
 * hash: the hex MD5 of a text (32 characters), used for ids and page keys. digest/encode and
 * decode: the Base64 form the cache files hold. encode with a key: the upload body, AES-encrypted
 * with the app key read as an InterleavedKey (its even characters the key, its odd ones the IV);
 * an app key that makes no valid AES key gives "".
 */
object HashUtil {
    @JvmStatic
    fun hash(text: String): String {
        val bytes = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        return bytes.joinToString("") { String.format("%02x", it) }
    }

    fun digest(text: String): String = encode(text)

    fun encode(text: String): String = Base64Codec.encode(text.toByteArray(Charsets.UTF_8))

    fun decode(text: String): String = try {
        String(Base64Codec.decode(text), Charsets.UTF_8)
    } catch (e: Throwable) {
        ""
    }

    fun encode(text: String, key: String): String = AesCipher.create(InterleavedKey(key)).transform(text, true)
}
