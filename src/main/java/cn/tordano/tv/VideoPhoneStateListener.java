/*
 * Pauses the player when a phone call goes off-hook while video plays and the page is showing. On
 * return to idle it restarts the player only if this listener made that pause.
 */
package cn.tordano.tv;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class VideoPhoneStateListener extends PhoneStateListener {

    private IMediaPlayer mediaPlayer;
    private boolean isOffHook = false;
    private boolean pausedByCall = false;
    private boolean isActivityShowing = false;

    /**
     * True between an off-hook state and the next idle state.
     */
    public boolean isOffHook() {
        return isOffHook;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        super.onCallStateChanged(state, phoneNumber);
        Log.d("VideoPhoneStateListener", "phoneStateListener onCallStateChanged state:"
                + state + " phoneNumber:" + phoneNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                // Resuming needs all four conditions: our own pause, a player, playback stopped,
                // and the page showing. The flags reset either way.
                if (pausedByCall && mediaPlayer != null && !mediaPlayer.isPlaying() && isActivityShowing) {
                    mediaPlayer.start();
                }
                pausedByCall = false;
                isOffHook = false;
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // The off-hook flag is set even when nothing was paused; only a pause made here is
                // undone by the following idle.
                isOffHook = true;
                if (mediaPlayer != null && mediaPlayer.isPlaying() && isActivityShowing) {
                    mediaPlayer.pause();
                    pausedByCall = true;
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                break;
            default:
                break;
        }
    }

    /**
     * While false, state changes neither pause nor resume the player.
     */
    public void setActivityShowing(boolean isShowing) {
        isActivityShowing = isShowing;
    }

    /**
     * May be null; each state change checks for null before using it.
     */
    public void setMediaPlayer(IMediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

}
