package cn.com.welvinor.android.imobiletracker.core

/**
 * The app session a video record belongs to; records of one video session and app session are
 * grouped together.
 */
object RecordExtras {
    fun current(): String = SessionManager.getSessionId()
}
