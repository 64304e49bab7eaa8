/*
 * Declares a binder interface for a remote device-identifier service and a proxy that marshals
 * each call across processes. DeviceIdStub.asInterface returns the in-process implementation when
 * the binder has one registered under the descriptor string; otherwise it wraps the binder in a
 * DeviceIdProxy. Each proxy method obtains two Parcels, writes the interface token and, where
 * taken, the package name, then makes a synchronous transact call with a fixed code. It then
 * rethrows any remote exception through readException, reads the result and recycles both parcels.
 * The codes are getOAID 1, getUDID 2, isSupport 3, getVAID 4, getAAID 5 and isSupportedFor 6; they
 * must match the service's numbering.
 */
package deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdService extends IInterface {
    String getAAID(String packageName) throws RemoteException;

    String getOAID() throws RemoteException;

    String getUDID() throws RemoteException;

    String getVAID(String packageName) throws RemoteException;

    boolean isSupport() throws RemoteException;

    boolean isSupportedFor(String packageName) throws RemoteException;

    abstract class DeviceIdStub extends Binder implements DeviceIdService {

        /**
         * A null binder gives null, so callers must check the result before calling any method.
         */
        public static DeviceIdService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns non-null only when the binder lives in this process and
            // was attached with this exact descriptor; the cast then skips marshalling.
            IInterface iin = obj.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
            if (iin != null && iin instanceof DeviceIdService) {
                return (DeviceIdService) iin;
            }
            return new DeviceIdProxy(obj);
        }

        public static class DeviceIdProxy implements DeviceIdService {
            /**
             * This holds the remote binder that every transact call goes through; asBinder returns
             * it unchanged.
             */
            public IBinder mRemote;

            public DeviceIdProxy(IBinder obj) {
                mRemote = obj;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean isSupport() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    // The token lets the service side check that the caller uses the same
                    // descriptor before reading arguments.
                    _data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    // Flag 0 makes this a two-way call that blocks the calling thread until the
                    // service replies.
                    mRemote.transact(3, _data, _reply, 0);
                    // If the service wrote an exception into the reply, this rethrows it here
                    // before any result is read.
                    _reply.readException();
                    // The boolean travels as an int; any non-zero value reads as true.
                    _result = (0 != _reply.readInt());
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getOAID() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getVAID(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    // Arguments must be written in the order the service reads them; here only the
                    // package name follows the token.
                    _data.writeString(packageName);
                    mRemote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getAAID(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    _data.writeString(packageName);
                    // This call has the same layout as getVAID but uses code 5, so swapping the
                    // two codes would swap the returned ids.
                    mRemote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getUDID() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    // No arguments follow the token; the reply holds a single string, which may be
                    // null.
                    mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isSupportedFor(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    _data.writeString(packageName);
                    // This sends the package name like getVAID, but the reply is read as an int
                    // flag rather than a string.
                    mRemote.transact(6, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

        }
    }

}
