/*
 * Base type for every stored record kind. Subclasses supply recordType and an ordered fields list,
 * which buildHeader and buildBody turn into a "#type_version" line and a tab-separated data line.
 * toEncodedString instead takes each known subclass's full constructor values, joins them with
 * FieldJoiner and digests the result with HashUtil.
 */
package cn.com.welvinor.android.imobiletracker.core

import java.io.Serializable

abstract class TrackRecord : Serializable {
    abstract val recordType: String
    protected abstract val fields: List<Any>

    /**
     * 按构造字段顺序依次拼接全部字段，再计算摘要
     */
    fun toEncodedString(): String {
        // Any subclass not listed here encodes as an empty string before hashing. The component
        // lists follow constructor order, so adding a record class or constructor field means
        // updating this list. IdRecord and LogRecord name their properties directly, including the
        // internal ones left out of fields.
        val fieldString = when (this) {
            is ActivityRecord -> listOf(
                component1(), component2(), component3(), component4(), component5(), component6(), component7(),
                component8(), component9(), component10(), component11(), component12(), component13(), component14(),
                component15(), component16(), component17(), component18(), component19(), component20(), component21(),
                component22(), component23(), component24(), component25(), component26(), component27()
            )
            is AppRecord -> listOf(
                component1(), component2(), component3(), component4(), component5(), component6(), component7(),
                component8(), component9()
            )
            is ActionRecord -> listOf(
                component1(), component2(), component3(), component4(), component5(), component6(), component7(),
                component8()
            )
            is CacheRecord -> listOf(
                component1(), component2(), component3(), component4(), component5(), component6(), component7(),
                component8(), component9(), component10(), component11()
            )
            is IdRecord -> listOf(
                version, deviceId, userId, appKey, extraA, extraB, model, timestamp, dateText
            )
            is LogRecord -> listOf(
                version, name, content, sdkVersion, osVersion, deviceModel, timestamp, dateText
            )
            else -> null
        }?.reduce { acc, value -> FieldJoiner.join(acc, value) } ?: ""
        val tmp = StringBuffer().apply {
            append(fieldString)
        }.toString()
        return HashUtil.digest(tmp)
    }

    fun buildHeader() = StringBuffer().apply {
        append("#$recordType")
        // A type with no entry in PropertyWeights gets version 1, giving for example "#log_1".
        append("_${PropertyWeights.weights[recordType] ?: 1}")
        append("\n")
    }.toString()

    fun buildBody() = StringBuffer().apply {
        // Values are written in their string form, so an embedded tab or newline would shift the
        // columns. That is why Logger2 escapes content.
        append(fields.joinToString("\t"))
        append("\n")
    }.toString()
}
