/*
 * Defines the binder contract of the player service and the code that carries its calls between
 * processes. A caller turns an IBinder into this interface with Stub.asInterface and gets either
 * the service object itself or a Proxy. Each Proxy call writes the descriptor token and its
 * arguments into a parcel, sends them under a transaction code and waits for the reply. On the
 * service side, Stub.onTransact checks the token, reads the arguments in the same order, calls the
 * matching method of the concrete Stub subclass, then writes a no-exception header followed by any
 * result. registerCallback passes a PlayerServiceCallback binder the other way, so the service can
 * report state back.
 */
package fm.qingting.framework.media.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * AIDL-style binder interface of PlayerService: playback control calls and the registration of the
 * PlayerServiceCallback that reports state changes back, in process or across processes.
 */
public interface PlayerServiceInterface extends IInterface {
    /**
     * Abstract: the service subclasses it and implements the nine playback methods, and the
     * inherited onTransact routes incoming calls to them.
     */
    public abstract class Stub extends Binder implements PlayerServiceInterface {
        /**
         * Both ends must use this exact descriptor: the Proxy writes it as the interface token and
         * onTransact checks it before reading arguments.
         */
        private static final String DESCRIPTOR = "fm.qingting.framework.media.player.PlayerServiceInterface";
        /**
         * The Proxy sends and onTransact switches on these same constants, so each number must
         * stay unique and identical on both ends; a call sent under a wrong number reaches the
         * wrong method or none at all.
         */
        static final int TRANSACTION_setDataSource = 1;
        static final int TRANSACTION_start = 2;
        static final int TRANSACTION_pause = 3;
        static final int TRANSACTION_seekTo = 4;
        static final int TRANSACTION_getDuration = 5;
        static final int TRANSACTION_getCurrentPosition = 6;
        static final int TRANSACTION_isPlaying = 7;
        static final int TRANSACTION_setPlayerMode = 8;
        static final int TRANSACTION_registerCallback = 9;

        /**
         * attachInterface registers this object under DESCRIPTOR, which is what lets
         * queryLocalInterface in asInterface find it inside the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PlayerServiceInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the local object is returned directly and calls skip parceling;
            // otherwise every call goes through a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object of another interface type also falls back to a Proxy rather than
            // failing a cast.
            if (iin == null || !(iin instanceof PlayerServiceInterface)) {
                return new Proxy(obj);
            }
            return (PlayerServiceInterface) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case must read the data parcel in exactly the order the matching Proxy method wrote
         * it: token first, then the arguments.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The framework's descriptor query carries no interface token, so it is answered
                // before any enforceInterface check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_setDataSource:
                    // enforceInterface throws a SecurityException when the token written by the
                    // caller is not DESCRIPTOR, so a mismatched caller never reaches
                    // setDataSource.
                    data.enforceInterface(DESCRIPTOR);
                    setDataSource(data.readString());
                    // The no-exception header comes before any result, because the Proxy calls
                    // readException before it reads a value.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_start:
                    data.enforceInterface(DESCRIPTOR);
                    start();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_pause:
                    data.enforceInterface(DESCRIPTOR);
                    pause();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_seekTo:
                    data.enforceInterface(DESCRIPTOR);
                    seekTo(data.readInt());
                    reply.writeNoException();
                    return true;
                // The braces give each case its own scope, so the three cases can each declare
                // _result.
                case TRANSACTION_getDuration: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getDuration();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getCurrentPosition: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getCurrentPosition();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_isPlaying: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isPlaying();
                    reply.writeNoException();
                    // booleans travel as int, 1 for true
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setPlayerMode:
                    data.enforceInterface(DESCRIPTOR);
                    setPlayerMode(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a raw binder and is wrapped again here, so the
                    // service gets either the caller's own object or a proxy that calls back
                    // across processes.
                    registerCallback(PlayerServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Unknown codes go on to Binder's default handling.
                default:
                    break;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side, used only when the service lives in another process; it holds the remote
         * binder and turns each method into one transact call.
         */
        private static class Proxy implements PlayerServiceInterface {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this Proxy, so that passing it on refers to the
                // service itself.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void setDataSource(String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    mRemote.transact(Stub.TRANSACTION_setDataSource, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void start() throws RemoteException {
                transactEmpty(Stub.TRANSACTION_start);
            }

            @Override
            public void pause() throws RemoteException {
                transactEmpty(Stub.TRANSACTION_pause);
            }

            @Override
            public void seekTo(int seekTo) throws RemoteException {
                transactInt(Stub.TRANSACTION_seekTo, seekTo);
            }

            @Override
            public int getDuration() throws RemoteException {
                return transactForInt(Stub.TRANSACTION_getDuration);
            }

            @Override
            public int getCurrentPosition() throws RemoteException {
                return transactForInt(Stub.TRANSACTION_getCurrentPosition);
            }

            @Override
            public boolean isPlaying() throws RemoteException {
                // Reads back the 1 or 0 that onTransact wrote, so any nonzero value counts as
                // playing.
                return transactForInt(Stub.TRANSACTION_isPlaying) != 0;
            }

            @Override
            public void setPlayerMode(int mode) throws RemoteException {
                transactInt(Stub.TRANSACTION_setPlayerMode, mode);
            }

            @Override
            public void registerCallback(PlayerServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder and reaches the service side as an
                    // empty strong binder.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Flags 0 makes each call synchronous, so it waits for the reply; readException then
             * rethrows any exception the other side reported. Both parcels are recycled even when
             * transact or readException throws.
             */
            private void transactEmpty(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The single int follows the token, matching the one data.readInt() in the seekTo and
             * setPlayerMode cases.
             */
            private void transactInt(int code, int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value);
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The result is read only after readException has consumed the no-exception header,
             * mirroring writeNoException followed by writeInt; the finally block recycles both
             * parcels after the value has been read.
             */
            private int transactForInt(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Every method declares RemoteException because a Proxy call can fail in transport, for
     * example when the service process has died.
     */
    void setDataSource(String url) throws RemoteException;

    void start() throws RemoteException;

    void pause() throws RemoteException;

    void seekTo(int seekTo) throws RemoteException;

    int getDuration() throws RemoteException;

    int getCurrentPosition() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    void setPlayerMode(int mode) throws RemoteException;

    /**
     * The service stores this callback to report playback state changes back to the caller.
     */
    void registerCallback(PlayerServiceCallback callback) throws RemoteException;
}
