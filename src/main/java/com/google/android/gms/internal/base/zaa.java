/*
 * Wraps a binder as a call proxy: b() starts a request parcel headed by the interface token in b.
 * a(int, Parcel) then sends that parcel as a blocking transaction with the given code, and
 * recycles both the request and reply parcels.
 */
package com.google.android.gms.internal.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zaa implements IInterface {
    public final IBinder a;
    public final String b;

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this.a;
    }

    public zaa(IBinder iBinder, String str) {
        this.a = iBinder;
        this.b = str;
    }

    public final Parcel b() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.b);
        return obtain;
    }

    public final void a(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.a.transact(i, parcel, obtain, 0);
            // Rethrows any exception the remote side wrote into the reply, before the finally
            // block recycles.
            obtain.readException();
        } finally {
            parcel.recycle();
            obtain.recycle();
        }
    }
}
