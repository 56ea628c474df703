/*
 * Server-side binder stub. It registers itself under a descriptor and routes each incoming
 * transaction by its variant: 0 goes to onTransactPrimary and any other value goes to
 * onTransactSecondary, both of which subclasses override.
 */
package binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {
    public final int variant;

    public RemoteStub(String descriptor, int variant) {
        this.variant = variant;
        attachInterface(this, descriptor);
    }

    @Override
    public final boolean onTransact(int methodId, Parcel data, Parcel reply, int flags) throws RemoteException {
        int variant = this.variant;
        // Codes up to 0xFFFFFF (LAST_CALL_TRANSACTION) are user calls and must carry the interface
        // token. Higher codes go to Binder's built-in handling first and reach the variant
        // dispatch only if that handling declines.
        if (methodId <= 16777215) {
            data.enforceInterface(getInterfaceDescriptor());
        } else if (super.onTransact(methodId, data, reply, flags)) {
            return true;
        }
        if (variant == 0) {
            return onTransactPrimary(methodId, data, reply);
        }
        return onTransactSecondary(methodId, data, reply);
    }

    public boolean onTransactPrimary(int i, Parcel parcel, Parcel parcel2) {
        throw null;
    }

    public boolean onTransactSecondary(int i, Parcel parcel, Parcel parcel2) {
        return false;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
