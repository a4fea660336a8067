/*
 * Defines a Binder IPC contract through which a sync component reports to a listener, possibly in
 * another process. The reports cover sync start, totals, progress, authentication steps, error
 * codes, HTTP status text and delivery errors, and the listener can be asked for a version number.
 * The caller holds a Proxy, which writes the interface token and the arguments into a Parcel,
 * sends it under a fixed transaction code and blocks for the reply. On the listener side,
 * Stub.onTransact checks the token, reads the arguments back in the same order and calls the
 * matching abstract method. Proxy write order and Stub read order must stay identical for every
 * code.
 */
package com.chinamobile.contacts.im.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAutoSyncActionListenerCallback extends IInterface {
	/**
	 * The boolean crosses the wire as an int, 1 or 0.
	 */
	public void onSync(int type, boolean beauth) throws RemoteException;

	public void onExecuting(int total) throws RemoteException;

	public void onProgress(int step, int total, int type)
			throws RemoteException;

	public void onPreExecuteAuthSession() throws RemoteException;

	public void onThrowException(int code) throws RemoteException;

	public void onAuthSession(boolean status) throws RemoteException;

	public void isRuning() throws RemoteException;

	public void httpResponseText(String stat) throws RemoteException;

	/**
	 * This is the only method that returns a value, so its transaction is the only one that writes
	 * data after the reply's exception header.
	 */
	public int getVersion() throws RemoteException;
	
	public void onDeliverError(int version, int rmvRedoLogCnt, String description) throws RemoteException;

	public abstract static class Stub extends Binder implements
			IAutoSyncActionListenerCallback {
		private static final String DESCRIPTOR = "com.chinamobile.contacts.im.service.IAutoSyncActionListenerCallback";
		/**
		 * These codes are what identify a call on the wire. They follow their own numbering rather
		 * than the declaration order, so getVersion is 10 and onDeliverError is 9. Both ends must
		 * agree on every value.
		 */
		static final int TRANSACTION_onSync = 1;
		static final int TRANSACTION_onExecuting = 2;
		static final int TRANSACTION_onProgress = 3;
		static final int TRANSACTION_onPreExecuteAuthSession = 4;
		static final int TRANSACTION_onThrowException = 5;
		static final int TRANSACTION_onAuthSession = 6;
		static final int TRANSACTION_isRuning = 7;
		static final int TRANSACTION_httpResponseText = 8;
		static final int TRANSACTION_onDeliverError = 9;
		static final int TRANSACTION_getVersion = 10;

		public Stub() {
			// Registering this object under the descriptor lets queryLocalInterface find it, so
			// callers in the same process get the object itself rather than a Proxy.
			this.attachInterface(this,
					"com.chinamobile.contacts.im.service.IAutoSyncActionListenerCallback");
		}

		/**
		 * Returns null for a null binder. If the binder holds a local implementation, that object
		 * is returned as is. Otherwise the binder is wrapped in a new Proxy, and every call
		 * becomes a blocking transaction.
		 */
		public static IAutoSyncActionListenerCallback asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface localIInterface = binder
					.queryLocalInterface("com.chinamobile.contacts.im.service.IAutoSyncActionListenerCallback");
			if ((localIInterface != null)
					&& ((localIInterface instanceof IAutoSyncActionListenerCallback))) {
				return (IAutoSyncActionListenerCallback) localIInterface;
			}
			return new Proxy(binder);
		}

		@Override
		public boolean onTransact(int transactionCode, Parcel data,
				Parcel reply, int flags) throws RemoteException {
			// Codes without a case here are passed to Binder's base handling.
			switch (transactionCode) {
			default:
				return super.onTransact(transactionCode, data, reply,
						flags);
			// Answers a descriptor query by writing the descriptor string into the reply.
			case IBinder.INTERFACE_TRANSACTION:
				reply
						.writeString("com.chinamobile.contacts.im.service.IAutoSyncActionListenerCallback");
				return true;
			case TRANSACTION_onSync:
				// This checks the token that the Proxy wrote first with writeInterfaceToken. A
				// caller using another descriptor is rejected before any argument is read.
				data
						.enforceInterface("com.chinamobile.contacts.im.service.IAutoSyncActionListenerCallback");
				int kind = data.readInt();
				// Any nonzero int reads as true. For example, a 2 would arrive as true even though
				// the Proxy only ever sends 1 or 0.
				boolean beauth = data.readInt() != 0;
				onSync(kind, beauth);
				reply.writeNoException();
				return true;
			case TRANSACTION_onExecuting:
				data
						.enforceInterface("com.chinamobile.contacts.im.service.IAutoSyncActionListenerCallback");
				int total = data.readInt();
				onExecuting(total);
				reply.writeNoException();
				return true;
			case TRANSACTION_onProgress:
				data
						.enforceInterface("com.chinamobile.contacts.im.service.IAutoSyncActionListenerCallback");
				// The three ints are taken by position in the order Proxy.onProgress writes them,
				// and passed on in that order. The local names do not need to match the
				// interface's parameter names.
				int count = data.readInt();
				int index = data.readInt();
				int percent = data.readInt();
				onProgress(count, index, percent);
				reply.writeNoException();
				return true;
			case TRANSACTION_onPreExecuteAuthSession:
				data
						.enforceInterface("com.chinamobile.contacts.im.service.IAutoSyncActionListenerCallback");
				onPreExecuteAuthSession();
				reply.writeNoException();
				return true;
			case TRANSACTION_onThrowException:
				data
						.enforceInterface("com.chinamobile.contacts.im.service.IAutoSyncActionListenerCallback");
				int code = data.readInt();
				onThrowException(code);
				reply.writeNoException();
				return true;
			case TRANSACTION_onAuthSession:
				data
						.enforceInterface("com.chinamobile.contacts.im.service.IAutoSyncActionListenerCallback");
				boolean status = data.readInt() != 0;
				onAuthSession(status);
				reply.writeNoException();
				return true;
			case TRANSACTION_isRuning:
				data
						.enforceInterface("com.chinamobile.contacts.im.service.IAutoSyncActionListenerCallback");
				isRuning();
				reply.writeNoException();
				return true;
			case TRANSACTION_httpResponseText:
				data
						.enforceInterface("com.chinamobile.contacts.im.service.IAutoSyncActionListenerCallback");
				// If the sender wrote a null string, readString hands null to httpResponseText.
				String httpStat = data.readString();
				httpResponseText(httpStat);
				reply.writeNoException();
				return true;
			case TRANSACTION_onDeliverError:
				data
						.enforceInterface("com.chinamobile.contacts.im.service.IAutoSyncActionListenerCallback");
				// The values are read by position: two ints, then a string. This matches the write
				// order in Proxy.onDeliverError and the parameter order of onDeliverError.
				int max = data.readInt();
				int current = data.readInt();
				String description = data.readString();
				onDeliverError(max, current, description);
				reply.writeNoException();
				return true;
			case TRANSACTION_getVersion:
				data
						.enforceInterface("com.chinamobile.contacts.im.service.IAutoSyncActionListenerCallback");
				int version = getVersion();
				// The exception header must come before the int, because Proxy.getVersion calls
				// readException before readInt.
				reply.writeNoException();
				reply.writeInt(version);
				return true;
			}
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Client-side marshaller that holds the remote binder and turns each interface call into
		 * one transact call on it.
		 */
		private static class Proxy implements IAutoSyncActionListenerCallback {
			private IBinder mRemote;

			Proxy(IBinder binder) {
				this.mRemote = binder;
			}

			@Override
			public IBinder asBinder() {
				return this.mRemote;
			}
			
			@Override
			public void onSync(int kind, boolean beauth) throws RemoteException {
				// Both parcels come from Parcel's pool and are returned in the finally block, even
				// when transact or readException throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data
							.writeInterfaceToken("com.chinamobile.contacts.im.service.IAutoSyncActionListenerCallback");
					data.writeInt(kind);
					data.writeInt(beauth ? 1 : 0);
					// Flags of 0 make this a two-way call: the thread waits until the listener's
					// method has run and the reply is filled.
					this.mRemote.transact(TRANSACTION_onSync, data,
							reply, 0);
					// Rethrows, in this thread, an exception that the remote onTransact recorded
					// in the reply. After a normal run it only consumes the header written by
					// writeNoException.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * This is not part of the interface; it returns the same descriptor the Stub enforces.
			 */
			public String getInterfaceDescriptor() {
				return "com.chinamobile.contacts.im.service.IAutoSyncActionListenerCallback";
			}

			@Override
			public void onExecuting(int total) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data
							.writeInterfaceToken("com.chinamobile.contacts.im.service.IAutoSyncActionListenerCallback");
					data.writeInt(total);
					this.mRemote.transact(TRANSACTION_onExecuting, data,
							reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onProgress(int count, int index, int percent) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data
							.writeInterfaceToken("com.chinamobile.contacts.im.service.IAutoSyncActionListenerCallback");
					data.writeInt(count);
					data.writeInt(index);
					data.writeInt(percent);
					this.mRemote.transact(TRANSACTION_onProgress, data,
							reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onPreExecuteAuthSession() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data
							.writeInterfaceToken("com.chinamobile.contacts.im.service.IAutoSyncActionListenerCallback");
					// No arguments are sent, so the parcel holds only the interface token.
					this.mRemote.transact(TRANSACTION_onPreExecuteAuthSession,
							data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onThrowException(int code) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data
							.writeInterfaceToken("com.chinamobile.contacts.im.service.IAutoSyncActionListenerCallback");
					data.writeInt(code);
					this.mRemote.transact(TRANSACTION_onThrowException,
							data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onAuthSession(boolean status) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data
							.writeInterfaceToken("com.chinamobile.contacts.im.service.IAutoSyncActionListenerCallback");
					// Same 1 or 0 encoding as onSync. The Stub decodes it by testing for nonzero.
					data.writeInt(status ? 1 : 0);
					this.mRemote.transact(TRANSACTION_onAuthSession,
							data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void isRuning() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data
							.writeInterfaceToken("com.chinamobile.contacts.im.service.IAutoSyncActionListenerCallback");
					this.mRemote.transact(TRANSACTION_isRuning, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void httpResponseText(String txt) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data
							.writeInterfaceToken("com.chinamobile.contacts.im.service.IAutoSyncActionListenerCallback");
					// A null txt is allowed by writeString and arrives on the Stub as null.
					data.writeString(txt);
					this.mRemote.transact(TRANSACTION_httpResponseText,
							data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int getVersion() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.chinamobile.contacts.im.service.IAutoSyncActionListenerCallback");
					mRemote.transact(TRANSACTION_getVersion, data, reply, 0);
					reply.readException();
					// The value is read while the reply is still live. The finally block recycles
					// both parcels only after readInt has returned.
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public void onDeliverError(int max, int current, String description) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data
							.writeInterfaceToken("com.chinamobile.contacts.im.service.IAutoSyncActionListenerCallback");
					// The write order here, int, int, then string, is the read order the Stub's
					// onDeliverError case depends on.
					data.writeInt(max);
					data.writeInt(current);
					data.writeString(description);
					this.mRemote.transact(TRANSACTION_onDeliverError,
							data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
		}
	}
}
