/*
 * Client-side binder proxy. A caller gets a request parcel already stamped with the interface
 * token, fills it, and passes it to one of the transact helpers. Each helper sends the parcel
 * synchronously (flags 0) to the remote binder and rethrows any exception the remote side wrote
 * into the reply. Every helper recycles the request parcel, so the caller must not touch it after
 * the call.
 */
package binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {
    public final int variant;
    public final IBinder remote;
    public final String descriptor;

    public RemoteProxy(IBinder remote2, String descriptor2, int variant2) {
        this.variant = variant2;
        this.remote = remote2;
        this.descriptor = descriptor2;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public final Parcel obtainRequestParcel() {
        Parcel _data = Parcel.obtain();
        _data.writeInterfaceToken(this.descriptor);
        return _data;
    }

    /**
     * Returns the reply parcel, and the caller must recycle it. If the call fails with a runtime
     * exception, the reply is recycled before the exception is rethrown.
     */
    public final Parcel transactForReply(int methodId, Parcel data) throws RemoteException {
        Parcel _reply = Parcel.obtain();
        try {
            this.remote.transact(methodId, data, _reply, 0);
            _reply.readException();
            return _reply;
        } catch (RuntimeException _ex) {
            _reply.recycle();
            throw _ex;
        } finally {
            data.recycle();
        }
    }

    /**
     * Works like transactForReply, but RemoteException and other checked exceptions escape
     * undeclared through sneakyThrow.
     */
    public final Parcel transactForReplyUnchecked(int methodId, Parcel data) {
        try {
            Parcel _reply = Parcel.obtain();
            try {
                this.remote.transact(methodId, data, _reply, 0);
                _reply.readException();
            } catch (RuntimeException _ex) {
                _reply.recycle();
                throw _ex;
            } finally {
                data.recycle();
            }
            return _reply;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Use this for calls with no result: both parcels are recycled here, even when readException
     * throws.
     */
    public final void transactVoid(int methodId, Parcel data) {
        try {
            Parcel _reply = Parcel.obtain();
            try {
                this.remote.transact(methodId, data, _reply, 0);
                _reply.readException();
            } finally {
                data.recycle();
                _reply.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast erases to Throwable, so the original exception propagates unchanged.
        // The RuntimeException return type only lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
