/*
 * Backs NotePageActivity. The constructor registers a local broadcast receiver for
 * "action_space_dlg_close", and onDestroy unregisters it, so each presenter must be destroyed
 * exactly once after construction. Each onRealVisible call marks the page visible and sends a
 * files-by-suffix request through one operation object that is created on first use. getView logs
 * an error and returns null, and the receiver's onReceive has an empty body.
 */
package com.chinamobile.mcloud.client.note;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.GetFilesBySuffixOperation;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.lang.ref.WeakReference;

public class NotePagePresenter {

    private static final String TAG = "NotePagePresenter";

    private boolean isVisible = false;

    /**
     * Held as a strong reference and used both to build the request and to reach the
     * LocalBroadcastManager when registering and unregistering.
     */
    private Activity context;

    private GetFilesBySuffixOperation  getFilesReq;
    private LocalBroadcastReceiver localBroadcastReceiver;

    public NotePagePresenter( @NonNull Activity activity){
        context = activity;
        initView();
        initReceiver(activity);
    }

    private void doRequest() {
        // The operation is built once, with the phone number read at that first call. Later calls
        // reuse the same object and repeat doRequest on it.
        if (getFilesReq == null) {
            getFilesReq = new GetFilesBySuffixOperation(context, ConfigUtil.getPhoneNumber(context), 15, 1, 10, null);
        }
        getFilesReq.doRequest();
    }

    private void initReceiver(@NonNull Activity activity){
        localBroadcastReceiver = new LocalBroadcastReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_space_dlg_close");
        // Registration with the activity context has to be undone in onDestroy, or the receiver
        // stays registered with the manager.
        LocalBroadcastManager.getInstance(activity).registerReceiver(localBroadcastReceiver, intentFilter);
    }

    private void initView() {

    }

    public View  getView(){
        // Logs at error level and returns null, which makes NotePageActivity finish during
        // onCreate.
        LogUtil.e(TAG,"getView: iNoteHomeView is null!");
        return null;
    }

    public void onDestroy(){
        LocalBroadcastManager.getInstance(context).unregisterReceiver(localBroadcastReceiver);
    }

    public void onRequestResult(int requestCode){

    }

    public boolean onBackPressed(){
        return false;
    }

    public void onPause(){
    }

    public void onRealVisible(){
        LogUtil.d(TAG,"onRealVisible");
        isVisible = true;
        doRequest();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
    }

    public static class LocalBroadcastReceiver extends BroadcastReceiver{

        /**
         * A weak reference, so a still-registered receiver does not keep the presenter reachable.
         */
        private WeakReference<NotePagePresenter>  weakReference;

        public LocalBroadcastReceiver(NotePagePresenter notePagePresenter){
            weakReference = new WeakReference<>(notePagePresenter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
}
