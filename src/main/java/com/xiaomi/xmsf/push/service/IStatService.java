/*
 * Defines a Binder interface with one one-way method, reportStat, that carries a single string.
 * asInterface hands back the local object when the caller shares its process, and otherwise wraps
 * the binder in Proxy. Proxy writes the interface token and the string, then sends transaction
 * FIRST_CALL_TRANSACTION without waiting. Stub.onTransact checks the token, reads the string in
 * the same order and calls the implementation's reportStat.
 */
package com.xiaomi.xmsf.push.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IStatService extends IInterface {

    abstract class Stub extends Binder implements IStatService {
        private static class Proxy implements IStatService {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                mRemote = iBinder;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public void reportStat(String dynamicAdConfig) throws RemoteException {
                Parcel parcel = Parcel.obtain();

                try {
                    // The descriptor must match the one checked by enforceInterface in onTransact,
                    // or the receiving side throws SecurityException.
                    parcel.writeInterfaceToken("com.xiaomi.xmsf.push.service.IStatService");
                    parcel.writeString(dynamicAdConfig);
                    // one-way call, no reply parcel
                    mRemote.transact(IBinder.FIRST_CALL_TRANSACTION, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    parcel.recycle();
                }

            }
        }

        /**
         * A null binder gives null; the instanceof check guards against a local object that does
         * not implement this interface.
         */
        public static IStatService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                IInterface localInterface = iBinder.queryLocalInterface("com.xiaomi.xmsf.push.service.IStatService");
                return (localInterface != null && localInterface instanceof IStatService) ? (IStatService) localInterface : new Proxy(iBinder);
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            switch (code) {
                case IBinder.FIRST_CALL_TRANSACTION:
                    // This code writes nothing to reply, because the proxy sends it one-way with a
                    // null reply parcel.
                    data.enforceInterface("com.xiaomi.xmsf.push.service.IStatService");
                    reportStat(data.readString());
                    return true;
                // Answers descriptor queries from the framework by writing the interface name into
                // the reply.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.xiaomi.xmsf.push.service.IStatService");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flag);
            }
        }
    }

    void reportStat(String dynamicAdConfig) throws RemoteException;
}
