package com.chinamobile.mcloud.client.migrate.wlan;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Counts down on a java.util.Timer, so onTick and onFinish run on the timer's background thread
 * and not on the caller's.
 */
public abstract class CountDownTimer {

  /**
   * The number of millis from the call to {@link #start()} until the countdown is done.
   */
  private final long mMillisInFuture;

  /**
   * The interval in millis that the user receives callbacks
   */
  private final long mCountdownInterval;
  
  private Timer mTimer;
  
  /**
   * @param millisInFuture
   *          The number of millis in the future from the call to {@link #start()}
   *          until the countdown is done and {@link #onFinish()} is called.
   * @param countDownInterval
   *          The interval along the way to receive {@link #onTick(long)} callbacks.
   */
  public CountDownTimer(long millisInFuture, long countDownInterval) {
    mMillisInFuture = millisInFuture;
    mCountdownInterval = countDownInterval;
  }

  /**
   * Cancel the countdown.
   */
  public final void cancel() {
    // Reads the field once. This does nothing if start() was never called.
    Timer timer = mTimer;
    if(timer != null) {
    	timer.cancel();
    }
  }

  /**
   * Start the countdown.
   */
  public synchronized final CountDownTimer start() {
	final Timer timer = new Timer();
	mTimer = timer;
	final long deadline = System.currentTimeMillis() + mMillisInFuture;
	TimerTask task = new TimerTask() {
		
		@Override
		public void run() {
			final long now = System.currentTimeMillis();
			final long millisLeft = deadline - now;
			// Finishes once less than one interval remains. With 10000 ms and a 1000 ms interval,
			// ticks report roughly 9000 down to 1000, then onFinish fires at about 10000.
			if (now + mCountdownInterval > deadline) {
		          onFinish();
		          // Stops the Timer that runs this task, so its thread ends; this execution
		          // is the last one.
		          timer.cancel();
		          return;
		        }
			onTick(millisLeft);
		}
	};
    // The first callback comes one interval after start, never at time zero.
    mTimer.scheduleAtFixedRate(task, mCountdownInterval, mCountdownInterval);
    return this;
  }

  /**
   * Callback fired on regular interval.
   * 
   * @param millisUntilFinished
   *          The amount of time until finished.
   */
  public abstract void onTick(long millisUntilFinished);

  /**
   * Callback fired when the time is up.
   */
  public abstract void onFinish();
}
