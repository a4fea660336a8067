/*
 * Base for asynchronous MCS operations. It keeps a status that each action guard (preExec,
 * prePause, preCancel, preInit, hangup) checks against McsStateManager before moving it, and it
 * reports outcomes through the subclass's callback. A subclass calls a guard and goes on only when
 * the guard returns true. Failures are stored in result. doNotRetry then picks a retry budget by
 * error kind and either re-sends the request on a timer or calls retryExec. Once a budget runs
 * out, it reports the error through doError and refills the budgets from McsConfig.
 */
package com.huawei.mcs.transfer.base.operation;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.chinamobile.mcloud.mcsapi.tools.ConfigUtil;
import com.huawei.mcs.transfer.base.constant.Constant;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsResult;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.base.state.McsStateManager;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class McsOperation implements McsCallback {
    public static final String TAG = "McsOperation";
    public Type type;
    public String name;
    /**
     * Starts as waitting. In this class only the guards, superHandup and doError change it.
     */
    public McsStatus status = McsStatus.waitting;
    /**
     * Holds the latest error kind, description and HTTP and service codes. doError, the retry-code
     * checks and the retry and pendding callbacks read it.
     */
    public McsResult result = new McsResult();
    public Object mInvoker;
    protected String mEventID;
    /**
     * Remaining retries for each error kind. Each starts at 3 and is refilled from McsConfig only
     * by initRetryTimes, which doNotRetry calls after a budget is exhausted.
     */
    protected AtomicInteger retryCountForSocket = new AtomicInteger(3);
    protected AtomicInteger retryCountForHttp = new AtomicInteger(3);
    protected AtomicInteger retryCountForService = new AtomicInteger(3);

    public enum Type {
        trans, file, sms, share
    }

    public abstract void exec();

    public abstract void cancel();

    public abstract void pause();

    /**
     * Receives the events raised here: stateError on refused actions, pendding from hangup, retry
     * with the delay in paramInt[0], and error from doError and execWait.
     */
    protected abstract void callback(McsEvent event, McsError error, String desc, McsParam param);

    public void option(Map<String, String> params) {

    }

    public void pending() {

    }

    /**
     * Hook with an empty default. A scheduled retry runs it when doNotRetry was given no request.
     */
    public void retryExec(){

    };


    /**
     * Moves status to running only when McsStateManager allows start from the current status. On
     * refusal it reports stateError only if ConfigUtil asks for conflict reports, and it returns
     * false either way.
     */
    protected boolean preExec() {
        Logger.i(TAG, "preExec, curStates is " + status);
        if (!McsStateManager.matchState(Constant.McsOperation.start, status)) {
            if (ConfigUtil.isNeedReportConflictStatus()) {
                String errorDesc = "current state is " + status + ", can't exec()";
                Logger.e(TAG, errorDesc);
                callback(McsEvent.error, McsError.stateError, errorDesc, null);
            }
            return false;
        }
        status = McsStatus.running;
        return true;
    }

    /**
     * Pauses only when McsStateManager allows pause. A waitting operation is left unchanged even
     * when pause is allowed, with only a warning and no callback, so callers get false in both
     * refusal cases.
     */
    protected boolean prePause() {
        Logger.i(TAG, "prePause, curStates is " + status);
        if (!McsStateManager.matchState(Constant.McsOperation.pause, status)) {
            if (ConfigUtil.isNeedReportConflictStatus()) {
                String errorDesc = "current state is " + status + ", can't stop()";
                Logger.e(TAG, errorDesc);
                callback(McsEvent.error, McsError.stateError, errorDesc, null);
            }
            return false;
        } else if (status == McsStatus.waitting) {
            Logger.w(TAG, "current state is " + status + ", ignore stop()");
            return false;
        }
        status = McsStatus.paused;
        return true;
    }

    public void hangup() {

        superHandup();

    }

    /**
     * When allowed, moves to pendding and sends a pendding event that carries the error kind and
     * description last stored in result.
     */
    private final void superHandup() {
        if (!McsStateManager.matchState(Constant.McsOperation.hungup, status)) {
            if (ConfigUtil.isNeedReportConflictStatus()) {
                String errorDesc = "current state is " + status + ", can't hangup()";
                Logger.e(TAG, errorDesc);
                callback(McsEvent.error, McsError.stateError, errorDesc, null);
            }
            return;
        }
        status = McsStatus.pendding;
        callback(McsEvent.pendding, result.mcsError, result.mcsDesc, null);

    }

    /**
     * Same guard pattern as preExec, ending in canceled. doError later only logs errors for a
     * canceled operation.
     */
    protected boolean preCancel() {
        Logger.i(TAG, "preCancel, curStates is " + status);
        if (!McsStateManager.matchState(Constant.McsOperation.cancel, status)) {
            if (ConfigUtil.isNeedReportConflictStatus()) {
                String errorDesc = "current state is " + status + ", can't cancel()";
                Logger.e(TAG, errorDesc);
                callback(McsEvent.error, McsError.stateError, errorDesc, null);
            }
            return false;
        }
        status = McsStatus.canceled;
        return true;
    }

    /**
     * A null status skips the check. If re-init is refused and conflicts are not reported,
     * cancel() runs and init still goes on to waitting. If conflicts are reported, it sends
     * stateError and returns false without changing status.
     */
    protected boolean preInit() {
        Logger.i(TAG, "preInit, curStates is " + status);
        if (status != null && !McsStateManager.matchState(Constant.McsOperation.init, status)) {
            if (ConfigUtil.isNeedReportConflictStatus()) {
                String errorDesc = "current state is " + status + ", can't init()";
                Logger.e(TAG, errorDesc);
                callback(McsEvent.error, McsError.stateError, errorDesc, null);
                return false;
            } else {
                cancel();
            }
        }

        status = McsStatus.waitting;
        return true;
    }

    /**
     * stateError results, and operations already canceled or paused, are only logged and keep
     * their status. Any other error sets failed and sends an error event.
     */
    protected void doError() {
        McsError mcsError = result.mcsError;
        if (mcsError == McsError.stateError) {
            Logger.e(TAG, "doError, event = error, mcsError = stateError");
        } else if (status == McsStatus.canceled || status == McsStatus.paused) {
            Logger.e(TAG, "doError, event = error, curStatus = " + status);
        } else {
            status = McsStatus.failed;
            callback(McsEvent.error, mcsError, result.mcsDesc, null);
        }
    }


    /**
     * Exact string match of result.httpCode against the comma-separated Mcs_Http_RetryCode list,
     * with no trimming. For example, the list "500,503" with code "503" gives true, while the list
     * "500, 503" does not match "503".
     */
    private boolean isHttpRetryCode() {
        if (!StringUtil.isNullOrEmpty(McsConfig.get("Mcs_Http_RetryCode")) && !StringUtil.isNullOrEmpty(result.httpCode)) {
            String[] httpCodeArray = McsConfig.get("Mcs_Http_RetryCode").split(",");
            for (String code : httpCodeArray) {
                if (code.equals(result.httpCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same matching as isHttpRetryCode, against Mcs_Service_RetryCode and result.mcsCode. An empty
     * list or an empty code gives false.
     */
    private boolean isMcsRetryCode() {
        if (!StringUtil.isNullOrEmpty(McsConfig.get("Mcs_Service_RetryCode")) && !StringUtil.isNullOrEmpty(result.mcsCode)) {
            String[] mcsCodeArray = McsConfig.get("Mcs_Service_RetryCode").split(",");
            for (String code : mcsCodeArray) {
                if (code.equals(result.mcsCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Returns true when the error is not retryable; otherwise schedules a retry or reports the error.
    protected boolean doNotRetry(final McsRequest request, boolean useServiceRetry) {
        Logger.i(TAG, "doNotRetry, cur retryTimesForSocket = " + retryCountForSocket + " cur retryTimesForHttp = " + retryCountForHttp + " cur retryTimesForService = " + retryCountForService);
        McsError mcsError_ = result.mcsError;

        // Socket and inner SDK errors use the socket budget. getAndDecrement returns the old
        // value, so a budget of 3 allows three retries (at 3, 2 and 1). The fourth failure sees 0,
        // reports the error and refills the budgets.
        if (mcsError_ == McsError.SocketError || mcsError_ == McsError.sdkInnerError) {

            if (retryCountForSocket.getAndDecrement() > 0) {
                // The delay must parse as an integer number of milliseconds. A missing key makes
                // Integer.valueOf throw NumberFormatException.
                retry(request, Integer.valueOf(McsConfig.get("Mcs_Network_RetryDelay")));

            } else {
                Logger.i(TAG, "doNotRetry hangup.");
                doError();
                initRetryTimes();
            }
        } else if (mcsError_ == McsError.NoResponse || (mcsError_ == McsError.HttpError && isHttpRetryCode())) {
            if (retryCountForHttp.getAndDecrement() > 0) {

                retry(request, Integer.valueOf(McsConfig.get("Mcs_Http_RetryDelay")));
            } else {
                Logger.i(TAG, "doNotRetry httpRetry exceed.");
                doError();
                initRetryTimes();
            }
        } else if (useServiceRetry && result.mcsError == McsError.McsError && isMcsRetryCode()) {
            if (retryCountForService.getAndDecrement() > 0) {

                retry(request, Integer.valueOf(McsConfig.get("Mcs_Service_RetryDelay")));
            } else {
                Logger.i(TAG, "doNotRetry serverRetry exceed.");
                doError();
                initRetryTimes();
            }
        } else {
            Logger.i(TAG, "No need to do retry.");
            return true;
        }
        // False means the failure was handled here, by a scheduled retry or by doError. Only
        // errors outside these three kinds return true, leaving them to the caller.
        return false;
    }

    /**
     * Schedules one resend after delayTime milliseconds on a new Timer, then at once reports a
     * retry event with the delay in paramInt[0]. Listeners therefore hear of the retry before it
     * runs.
     */
    private void retry(final McsRequest request, int delayTime) {
        Logger.i(TAG, "doNotRetry retry again,delay = " + delayTime);

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling the one-shot Timer from inside its own task ends the Timer's
                // background thread after this run.
                timer.cancel();
                Logger.i(TAG, "doNotRetry retry again, request null?" + request);
                if (request != null) {
                    request.send();
                } else {
                    retryExec();
                }
            }
        }, delayTime);
        McsParam data = new McsParam();
        data.paramInt = new int[]{delayTime};
        callback(McsEvent.retry, result.mcsError, result.mcsDesc, data);
    }

    /**
     * Overwrites only the budgets whose McsConfig key exists, and each value must parse as an
     * integer. With a key missing, an exhausted budget stays at -1, so that error kind is no
     * longer retried.
     */
    protected void initRetryTimes() {
        Logger.d(TAG, "initRetryTimes, cur retryTimesForSocket = " + retryCountForSocket + " cur retryTimesForHttp = " + retryCountForHttp + " cur retryTimesForService = " + retryCountForService);
        if (McsConfig.get("Mcs_Network_RetryCount") != null)
            retryCountForSocket.set(Integer.valueOf(McsConfig.get("Mcs_Network_RetryCount")));
        if (McsConfig.get("Mcs_Http_RetryCount") != null)
            retryCountForHttp.set(Integer.valueOf(McsConfig.get("Mcs_Http_RetryCount")));
        if (McsConfig.get("Mcs_Service_RetryCount") != null)
            retryCountForService.set(Integer.valueOf(McsConfig.get("Mcs_Service_RetryCount")));
    }

    /**
     * Blocks the calling thread: runs exec, then checks status every 200 ms until it leaves
     * running or timeout milliseconds pass. Each check follows a sleep, so with timeout 1000 it
     * checks about five times before it cancels and reports Timeout.
     */
    public void execWait(int timeout) {
        Logger.d(TAG, "execWait begin");
        exec();
        long endTime = System.currentTimeMillis() + timeout;
        while (System.currentTimeMillis() <= endTime) {
            try {
                Thread.sleep(200);
                if (status != McsStatus.running) {
                    return;
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller, then reports the interruption as an
                // McsError event without cancelling.
                Thread.currentThread().interrupt();
                callback(McsEvent.error, McsError.McsError, e.getMessage(), null);
                return;
            }
        }
        cancel();
        Logger.e(TAG, "exec timeout, cancel the request.");
        callback(McsEvent.error, McsError.Timeout, "exec timeout, cancel the request.", null);
    }

    public void setEventID(String eventID) {
        mEventID = eventID;
    }

}
