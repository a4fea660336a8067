/*
 * Forwards video playback calls to EventCache.dispatch, each with its own fixed numeric code,
 * passing the video id and an optional event string that defaults to empty.
 */
package cn.com.welvinor.android.imobiletracker.core

object IVTAgent {
    fun startVideo(videoId: String, event: String = "") {
        EventCache.dispatch(1, videoId, event)
    }

    fun stopVideo(videoId: String, event: String = "") {
        EventCache.dispatch(4, videoId, event)
    }

    fun pauseVideo(videoId: String, event: String = "") {
        EventCache.dispatch(16, videoId, event)
    }

    fun resumeVideo(videoId: String, event: String = "") {
        EventCache.dispatch(32, videoId, event)
    }

    fun videoHeartbeat(videoId: String, event: String = "") {
        EventCache.dispatch(2, videoId, event)
    }
}
