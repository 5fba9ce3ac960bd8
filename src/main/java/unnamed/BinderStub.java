/*
 * Base for local Binder objects that pass each incoming transaction to one of three handlers,
 * chosen once by mode. The constructor registers the object under its descriptor, so a lookup
 * through queryLocalInterface in the same process can return it directly. onTransact first lets
 * the Binder superclass answer system codes above LAST_CALL_TRANSACTION and checks the descriptor
 * token on application codes. It then calls handleCommand for mode 0, handleQuery for mode 1 and
 * handleSimple for any other mode.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderStub extends Binder implements IInterface {

    /**
     * Set in the constructor and never changed; onTransact uses it to pick the handler.
     */
    public final int mode;

    public BinderStub(String descriptor, int pathMode) {
        super();
        this.mode = pathMode;
        attachInterface(this, descriptor);
    }

    abstract public boolean handleCommand(int code, Parcel data, Parcel reply);

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        switch (mode) {
            case 1:
            case 2:
            case 3:
                return this;
            default:
                return this;
        }
    }

    /**
     * Mode 1 relies on this method, and by default it reports every code as unhandled; a subclass
     * that uses mode 1 overrides it.
     */
    public boolean handleQuery(int code, Parcel data, Parcel reply) {
        return false;
    }

    abstract public boolean handleSimple(int code, Parcel data);

    @Override // android.os.Binder
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled = true;
        switch (mode) {
            case 0:
                // If the superclass declines a system code, the code skips the descriptor check
                // and still reaches the handler for this mode.
                if (code > IBinder.LAST_CALL_TRANSACTION) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return handled;
                    }
                } else {
                    // Throws SecurityException when the caller's parcel does not begin with this
                    // object's descriptor, so a caller with a mismatched token never reaches the
                    // handler.
                    data.enforceInterface(getInterfaceDescriptor());
                }
                handled = handleCommand(code, data, reply);
                return handled;
            case 1:
                if (code > IBinder.LAST_CALL_TRANSACTION) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return handled;
                    }
                } else {
                    data.enforceInterface(getInterfaceDescriptor());
                }
                handled = handleQuery(code, data, reply);
                return handled;
            default:
                if (code > IBinder.LAST_CALL_TRANSACTION) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return handled;
                    }
                } else {
                    data.enforceInterface(getInterfaceDescriptor());
                }
                // handleSimple gets no reply parcel, so this mode cannot return data to the
                // caller.
                handled = handleSimple(code, data);
                return handled;
        }
    }

}
