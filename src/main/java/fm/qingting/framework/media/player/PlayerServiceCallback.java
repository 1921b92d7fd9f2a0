/*
 * Defines a Binder interface that carries a single callback of two ints, a status type and a
 * status code, between processes. Stub is the receiving side: onTransact checks the interface
 * token, reads the two ints in order and calls callback. Proxy is the sending side: it writes the
 * token and the same two ints in the same order and makes a blocking transact call. asInterface
 * picks between them, handing back the local object when the binder lives in the same process and
 * a Proxy around it otherwise.
 */
package fm.qingting.framework.media.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PlayerServiceCallback extends IInterface {
    public abstract class Stub extends Binder implements PlayerServiceCallback {
        /**
         * Both sides must use this exact string: the Proxy writes it as the interface token, and
         * enforceInterface in onTransact checks it before reading arguments.
         */
        private static final String DESCRIPTOR = "fm.qingting.framework.media.player.PlayerServiceCallback";
        /**
         * The code 1 is the first code available to user transactions; Proxy sends it and
         * onTransact dispatches on it.
         */
        static final int TRANSACTION_callback = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder whose local interface is a PlayerServiceCallback is
         * returned directly, so same-process calls skip marshalling. Any other binder is wrapped
         * in a Proxy.
         */
        public static PlayerServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof PlayerServiceCallback)) {
                return new Proxy(obj);
            }
            return (PlayerServiceCallback) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the standard descriptor query so a remote caller can learn which
                    // interface this binder implements.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_callback:
                    data.enforceInterface(DESCRIPTOR);
                    // The read order must mirror Proxy.callback: status_type first, then
                    // status_code.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    callback(_arg0, _arg1);
                    // Writes the no-exception marker that the Proxy's readException expects before
                    // it returns normally.
                    reply.writeNoException();
                    return true;
                default:
                    break;
            }
            // Unrecognised codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements PlayerServiceCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void callback(int status_type, int status_code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status_type);
                    _data.writeInt(status_code);
                    // Flags 0 make this a synchronous call that blocks until the remote onTransact
                    // returns. readException then rethrows any exception the remote side wrote
                    // into the reply.
                    mRemote.transact(Stub.TRANSACTION_callback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact
                    // throws RemoteException.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    void callback(int status_type, int status_code) throws RemoteException;
}
