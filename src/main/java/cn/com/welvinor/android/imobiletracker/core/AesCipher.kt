/*
 * Converts strings to Base64 ciphertext and back with a javax.crypto Cipher, or passes them
 * through unchanged in plain mode. The key material comes from an InterleavedKey: evenPart becomes
 * the key and oddPart becomes the IV. transform does the UTF-8 and Base64 conversions around
 * cipher. On failure both return empty output instead of throwing.
 */
package cn.com.welvinor.android.imobiletracker.core

import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * 字符串对称加解密（AES/DES/DESede）
 */
class AesCipher {
    /**
     * EMPTY passes text through unchanged; DEFAULT is built from a fixed key and IV pair through
     * the same interleaving path that create uses.
     */
    companion object {
        private val EMPTY = AesCipher()
        private val DEFAULT = AesCipher("KEY_PLACEHOLDER", "KEY_PLACEHOLDER")

        @JvmStatic
        fun create(interleavedKey: InterleavedKey): AesCipher = AesCipher(interleavedKey)
    }

    /**
     * In cipher, 1, 2 and 3 choose the AES, DES and DESede key specs; a mode equal to plainMode
     * makes transform return its input unchanged.
     */
    private var mode: Int = 0//1:AES,2:DES,3:DESede
    private val plainMode: Int = 0//不加密
    private val transformation: String
    private val key: String
    private val iv: String
    private val salt: String

    private constructor(interleavedKey: InterleavedKey) {
        mode = 1
        transformation = "AES/CBC/PKCS5Padding"
        key = interleavedKey.evenPart
        iv = interleavedKey.oddPart
        salt = interleavedKey.combined
    }

    private constructor() {
        mode = plainMode
        transformation = ""
        key = ""
        iv = ""
        salt = ""
    }

    /**
     * Splits the key and IV pair through InterleavedKey in the same way as create, so both paths
     * yield identical key and IV fields.
     */
    private constructor(key: String, iv: String) {
        mode = 1
        transformation = "AES/CBC/PKCS5Padding"
        val interleavedKey = InterleavedKey(key, iv)
        this.key = interleavedKey.evenPart
        this.iv = interleavedKey.oddPart
        salt = interleavedKey.combined
    }

    /**
     * Null is treated as empty. Encrypting runs UTF-8 bytes, then cipher, then Base64; decrypting
     * runs Base64 decode, then cipher, then UTF-8. Any exception gives an empty string.
     */
    fun transform(data: String?, encrypt: Boolean): String {
        val safeData = data ?: ""
        if (mode == plainMode) return safeData
        return try {
            val bin = if (encrypt) {
                safeData.toByteArray(Charset.forName("UTF-8"))
            } else {
                Base64Codec.decode(safeData)
            }
            val result = cipher(encrypt, key, bin)
            if (encrypt) {
                Base64Codec.encode(result)
            } else {
                String(result, Charset.forName("UTF-8"))
            }
        } catch (tr: Throwable) {
            ""
        }
    }

    /**
     * The key comes from the argument and the IV from the field. Empty input returns an empty
     * array before any Cipher is created, and a blank transformation returns the input bytes
     * unchanged.
     */
    private fun cipher(encrypt: Boolean, key: String, binary: ByteArray?): ByteArray {
        if (binary == null || binary.isEmpty()) return ByteArray(0)
        if (transformation.isBlank()) return binary
        try {
            val opMode = if (encrypt) Cipher.ENCRYPT_MODE else Cipher.DECRYPT_MODE
            // An unknown mode yields null, and the !! throws into the catch below, so the result
            // is an empty array; AES also rejects keys whose UTF-8 length is not 16, 24 or 32
            // bytes.
            val keySpec = key.toByteArray(Charset.forName("UTF-8")).let {
                when (mode) {
                    1 -> SecretKeySpec(it, "AES")
                    2 -> SecretKeySpec(it, "DES")
                    3 -> SecretKeySpec(it, "DESede")
                    else -> null
                }
            }!!
            return Cipher.getInstance(transformation).run {
                if (this@AesCipher.iv.isBlank()) {
                    init(opMode, keySpec)
                } else {
                    init(opMode, keySpec, IvParameterSpec(this@AesCipher.iv.toByteArray(Charset.forName("utf-8"))))
                }
                doFinal(binary)
            }
        } catch (tr: Throwable) {
            // When decryption fails, the ciphertext is printed to standard output as Base64 before
            // the empty array is returned.
            if (!encrypt) {
                try {
                    println(Base64Codec.encode(binary))
                } catch (tr: Throwable) {
                }
            }
            return ByteArray(0)
        }
    }
}
