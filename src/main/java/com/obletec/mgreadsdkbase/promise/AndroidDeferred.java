/*
 * Extends the jdeferred deferred object so that done, fail and progress callbacks run on one
 * dispatch queue, the default queue taken when the object is built. Each trigger method calls the
 * superclass directly when the caller is already on that queue, and otherwise posts a Runnable to
 * it. Resolution also records the resolved value in a field, so a blocking Future from
 * toSyncFuture can return it once the deferred leaves the pending state. Progress sent after
 * resolution or rejection is dropped.
 */
package com.obletec.mgreadsdkbase.promise;

import com.obletec.mgreadsdkbase.utils.NLog;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.Queue;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.jdeferred.Deferred;
import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.ProgressCallback;
import org.jdeferred.impl.DeferredObject;

public class AndroidDeferred<D, F, P> extends DeferredObject<D, F, P> {

    /**
     * Queue that callbacks are delivered on; it is compared by equals with the current queue to
     * choose between a direct call and an async post.
     */
    Queue mQueue = DispatchUtil.getDefaultQueue();
    /**
     * Last resolved value, read by SyncFuture.get; only triggerDone writes it, so after a
     * rejection the future yields null.
     */
    private D result;
    
    /**
     * Drops progress once the deferred is resolved or rejected and returns this, instead of
     * passing it to the superclass.
     */
    @Override
    public Deferred<D, F, P> notify(P progress) {
        return isPending() ? super.notify(progress) : this;
    }

    /**
     * Future view over the enclosing deferred that cannot be cancelled and counts as done once the
     * deferred is no longer pending, whether it was resolved or rejected.
     */
    private class SyncFuture implements Future<D> {

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }
        @Override
        public boolean isCancelled() {
            return false;
        }
        @Override
        public boolean isDone() {
            return !isPending();
        }
        @Override
        public D get() throws InterruptedException, ExecutionException {
            // polls until the deferred is no longer pending
            while(!isDone() && !isCancelled()) {
                try {
                    // Checks every 100 ms; an interrupt is printed and the loop keeps waiting.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
        @Override
        public D get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            // Timed waits are not supported, and every call throws InterruptedException.
            throw new InterruptedException("this method not support");
        }
        
    }
    
    /**
     * Each call returns a new Future, but all of them read the same deferred state and result
     * field.
     */
    public Future<D> toSyncFuture() {
        return new SyncFuture();
    }
    
    @Override
    protected void triggerDone(DoneCallback<D> callback, final D resolved) {
        // Runs the callback in place when already on mQueue; otherwise it posts it, passing the
        // callback through init because the parameter is not final and cannot be captured.
        if(mQueue.equals(DispatchUtil.getCurrentQueue())) {
            super.triggerDone(callback, resolved);
        } else {
            mQueue.async(new Runnable(){
                public void run() {
                    onDone.onDone(resolved);
                }
                DoneCallback<D> onDone;
                
                Runnable init(DoneCallback<D> onDone) {
                    this.onDone = onDone;
                    return this;
                }
            }.init(callback));
        }
    }

    @Override
    protected void triggerDone(final D resolved) {
        if(mQueue.equals(DispatchUtil.getCurrentQueue())) {
            super.triggerDone(resolved);
        } else {
            mQueue.async(new Runnable() {
                @Override
                public void run() {
                    // Runs on the queue and passes each done callback through the per-callback
                    // overload; an exception from one callback is logged and does not stop the
                    // rest.
                    for(DoneCallback<D> callback : doneCallbacks) {
                        try {
                            triggerDone(callback, resolved);
                        }  catch (Exception e) {
                            NLog.e("an uncaught exception occured in a DoneCallback", e.getMessage());
                        }
                    }
                }
            });
        }
        // Stored on both branches so SyncFuture.get can return it.
        result = resolved;
    }

    @Override
    protected void triggerFail(FailCallback<F> callback, final F rejected) {
        // Follows the same dispatch rule as triggerDone(callback, resolved); the rejected value is
        // not stored anywhere.
        if(mQueue.equals(DispatchUtil.getCurrentQueue())) {
            super.triggerFail(callback, rejected);
        } else {
            mQueue.async(new Runnable(){
                FailCallback<F> callback;
                public void run() {
                    callback.onFail(rejected);
                }
                
                Runnable init(FailCallback<F> cb) {
                    this.callback = cb;
                    return this;
                }
            }.init(callback));
        }
    }

    @Override
    protected void triggerFail(final F rejected) {

        if(mQueue.equals(DispatchUtil.getCurrentQueue())) {
            super.triggerFail(rejected);
        } else {
            mQueue.async(new Runnable() {
                @Override
                public void run() {
                    // An exception from one fail callback is logged, and the remaining callbacks
                    // still run.
                    for(FailCallback<F> callback : failCallbacks) {
                        try {
                            triggerFail(callback, rejected);
                        }  catch (Exception e) {
                            NLog.e("an uncaught exception occured in a FailCallback", e.getMessage());
                        } 
                    }
                }
            });
        }
    }

    @Override
    protected void triggerProgress(ProgressCallback<P> callback, final P progress) {
        if(mQueue.equals(DispatchUtil.getCurrentQueue())) {
            super.triggerProgress(callback, progress);
        } else {
            mQueue.async(new Runnable() {
                ProgressCallback<P> callback;
                public void run() {
                    callback.onProgress(progress);
                }
                
                public Runnable init(ProgressCallback<P> callback){
                    this.callback = callback;
                    return this;
                }
            }.init(callback));
        }
    }

    @Override
    protected void triggerProgress(final P progress) {
        if(mQueue.equals(DispatchUtil.getCurrentQueue())) {
            super.triggerProgress(progress);
        } else {
            mQueue.async(new Runnable(){

                @Override
                public void run() {
                    // An exception from one progress callback is logged, and the remaining
                    // callbacks still run.
                    for(ProgressCallback<P> callback : progressCallbacks) {
                        try {
                            triggerProgress(callback, progress);
                        }  catch (Exception e) {
                            NLog.e("an uncaught exception occured in a ProgressCallback", e.getMessage());
                        } 
                    }
                }
            });
        }
    }
}
