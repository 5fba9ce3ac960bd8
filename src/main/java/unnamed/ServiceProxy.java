/*
 * Client-side proxy that asks a remote service for a ServiceInterface binder. Each method fills a
 * parcel from obtainParcel with a callback interface, a name and extra arguments, and sends it
 * with transact under its own code. It then converts the returned strong binder through
 * BinderFactory.asInterface and recycles the reply. The four calls differ only in their
 * transaction code (2, 4, 7 or 8) and their extra arguments.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ServiceProxy extends ProxyBase {

    public ServiceProxy(IBinder iBinder, String name, int i) {
        super(iBinder, name, i);
    }

    public final ServiceInterface getBinderByName(BinderFactory factory, String name, int i) throws RemoteException {
        Parcel obtain = obtainParcel();
        ParcelUtils.writeInterface(obtain, factory);
        obtain.writeString(name);
        obtain.writeInt(i);
        // The write order must match the order in which the remote side reads code 2; reordering
        // the writes would break the call.
        Parcel transactAndRelease = transact(2, obtain);
        ServiceInterface asInterface = BinderFactory.asInterface(transactAndRelease.readStrongBinder());
        // Recycled only after the binder has been read, because reading from a recycled parcel is
        // invalid.
        transactAndRelease.recycle();
        return asInterface;
    }

    public final ServiceInterface getBinderById(BinderFactory factory, String name, int i) throws RemoteException {
        Parcel obtain = obtainParcel();
        ParcelUtils.writeInterface(obtain, factory);
        obtain.writeString(name);
        obtain.writeInt(i);
        Parcel transactAndRelease = transact(4, obtain);
        ServiceInterface asInterface = BinderFactory.asInterface(transactAndRelease.readStrongBinder());
        transactAndRelease.recycle();
        return asInterface;
    }

    public final ServiceInterface getBinderWithTimeout(BinderFactory factory, String name, boolean foregroundOnly, long timeoutMs) throws RemoteException {
        Parcel obtain = obtainParcel();
        ParcelUtils.writeInterface(obtain, factory);
        obtain.writeString(name);
        // The boolean travels as an int: 1 for true and 0 for false.
        obtain.writeInt(foregroundOnly ? 1 : 0);
        obtain.writeLong(timeoutMs);
        Parcel transactAndRelease = transact(7, obtain);
        ServiceInterface asInterface = BinderFactory.asInterface(transactAndRelease.readStrongBinder());
        transactAndRelease.recycle();
        return asInterface;
    }

    public final ServiceInterface getBinderWithCallback(BinderFactory factory, String name, int i, BinderFactory binderFactory) throws RemoteException {
        Parcel obtain = obtainParcel();
        ParcelUtils.writeInterface(obtain, factory);
        obtain.writeString(name);
        obtain.writeInt(i);
        // The second interface is written after the int, so the remote side reads it last.
        ParcelUtils.writeInterface(obtain, binderFactory);
        Parcel transactAndRelease = transact(8, obtain);
        ServiceInterface asInterface = BinderFactory.asInterface(transactAndRelease.readStrongBinder());
        transactAndRelease.recycle();
        return asInterface;
    }
}
