package com.chinamobile.contacts.im.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.chinamobile.icloud.im.sync.model.Auth;

/**
 * The contacts app's auto-sync service (ContactAutoSyncService in package com.chinamobile.contacts.im),
 * which this app binds to when it is installed. The calls go to that process through Proxy.
 */
public interface IContactAutoSyncService extends IInterface {
    void setCallbackListener(IAutoSyncActionListenerCallback callback) throws RemoteException;

    void startAutoSync(Auth auth) throws RemoteException;

    void startAoeService() throws RemoteException;

    int getContactChangeCount(Auth auth) throws RemoteException;

    boolean isRuning(Auth auth) throws RemoteException;

    void startSyncByInterval(Auth auth, int intervalType, long delayTime) throws RemoteException;

    void closeSyncInterval(Auth auth) throws RemoteException;

    int readSyncIntervalStatus(Auth auth) throws RemoteException;

    void cancelAutoSync(Auth auth) throws RemoteException;

    abstract class Stub extends Binder implements IContactAutoSyncService {
        private static final String DESCRIPTOR = "com.chinamobile.contacts.im.service.IContactAutoSyncService";
        static final int TRANSACTION_setCallbackListener = 1;
        static final int TRANSACTION_startAutoSync = 2;
        static final int TRANSACTION_startAoeService = 3;
        static final int TRANSACTION_getContactChangeCount = 4;
        static final int TRANSACTION_isRuning = 5;
        static final int TRANSACTION_startSyncByInterval = 6;
        static final int TRANSACTION_closeSyncInterval = 7;
        static final int TRANSACTION_readSyncIntervalStatus = 8;
        static final int TRANSACTION_cancelAutoSync = 9;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IContactAutoSyncService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IContactAutoSyncService) {
                return (IContactAutoSyncService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IContactAutoSyncService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /** Runs the call and returns the reply. */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private static Parcel token() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /** The token and then the Auth (if any), ahead of a call's other arguments. */
            private static Parcel token(Auth auth) {
                Parcel data = token();
                if (auth != null) {
                    data.writeInt(1);
                    auth.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                return data;
            }

            @Override
            public void setCallbackListener(IAutoSyncActionListenerCallback callback) throws RemoteException {
                Parcel data = token();
                data.writeStrongBinder(callback == null ? null : callback.asBinder());
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(TRANSACTION_setCallbackListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startAutoSync(Auth auth) throws RemoteException {
                call(TRANSACTION_startAutoSync, token(auth)).recycle();
            }

            @Override
            public void startAoeService() throws RemoteException {
                Parcel data = token();
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(TRANSACTION_startAoeService, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getContactChangeCount(Auth auth) throws RemoteException {
                Parcel reply = call(TRANSACTION_getContactChangeCount, token(auth));
                int count = reply.readInt();
                reply.recycle();
                return count;
            }

            @Override
            public boolean isRuning(Auth auth) throws RemoteException {
                Parcel reply = call(TRANSACTION_isRuning, token(auth));
                boolean running = reply.readInt() != 0;
                reply.recycle();
                return running;
            }

            @Override
            public void startSyncByInterval(Auth auth, int intervalType, long delayTime) throws RemoteException {
                Parcel data = token(auth);
                data.writeInt(intervalType);
                data.writeLong(delayTime);
                call(TRANSACTION_startSyncByInterval, data).recycle();
            }

            @Override
            public void closeSyncInterval(Auth auth) throws RemoteException {
                call(TRANSACTION_closeSyncInterval, token(auth)).recycle();
            }

            @Override
            public int readSyncIntervalStatus(Auth auth) throws RemoteException {
                Parcel reply = call(TRANSACTION_readSyncIntervalStatus, token(auth));
                int type = reply.readInt();
                reply.recycle();
                return type;
            }

            @Override
            public void cancelAutoSync(Auth auth) throws RemoteException {
                call(TRANSACTION_cancelAutoSync, token(auth)).recycle();
            }
        }
    }
}
