/*
 * Binder interface for the root check, split into a receiving side and a sending side. Stub reads
 * a transaction code, calls the real implementation and writes the result. Proxy packs each call
 * into a Parcel and sends it to a remote binder. asInterface picks between them and returns the
 * local object directly when caller and service share a process, so no parceling happens. Code 1
 * carries isTrustedEnv as an int flag and code 2 carries getUntrustedEnvReason as a string list;
 * both sides must agree on these codes and on the descriptor token.
 */
package com.brabetix.streaming.security;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IEnvSecurityService extends IInterface {
    boolean isTrustedEnv() throws RemoteException;

    List<String> getUntrustedEnvReason() throws RemoteException;

    abstract class Stub extends Binder implements IEnvSecurityService {
        /**
         * Interface token written before each call and checked on receipt; Proxy writes the same
         * string as a literal, so changing one requires changing the other.
         */
        private static final String DESCRIPTOR = "com.brabetix.streaming.security.IEnvSecurityService";
        /**
         * Must match the literal 1 and 2 that Proxy passes to transact.
         */
        static final int TRANSACTION_isTrustedEnv = 1;
        static final int TRANSACTION_getUntrustedEnvReason = 2;



        /**
         * Registers this object under DESCRIPTOR so queryLocalInterface finds it in the same
         * process, and asInterface can then skip the Proxy.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder; otherwise a binder registered locally under DESCRIPTOR
         * yields that object itself, and any other binder yields a new Proxy wrapping it.
         */
        public static IEnvSecurityService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                android.os.IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
                return (IEnvSecurityService) (
                        (iin != null && iin instanceof IEnvSecurityService)
                                ? (IEnvSecurityService) iin
                                : new Proxy(binder)
                );
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 and code 2 each verify the token, call the implementation and write a
            // no-exception header before the result; INTERFACE_TRANSACTION answers with the
            // descriptor; any other code falls through to Binder's default handling.
            if (code != TRANSACTION_isTrustedEnv) {
                if (code != TRANSACTION_getUntrustedEnvReason) {
                    if (code != IBinder.INTERFACE_TRANSACTION) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    else {
                        reply.writeString(DESCRIPTOR);
                        return true;
                    }
                }
                else {
                    data.enforceInterface(DESCRIPTOR);
                    List _result = this.getUntrustedEnvReason();
                    reply.writeNoException();
                    reply.writeStringList(_result);
                    return true;
                }
            }
            else {
                data.enforceInterface(DESCRIPTOR);
                boolean _result = this.isTrustedEnv();
                reply.writeNoException();
                // The boolean is sent as int 1 or 0; Proxy treats any nonzero int as true.
                reply.writeInt((_result) ? 1 : 0);
                return true;
            }
        }


        /**
         * Installs the fallback Proxy uses when transact returns false; only the first non-null
         * impl is kept, and later calls return false without replacing it.
         */
        public static boolean setDefaultImpl(IEnvSecurityService impl) {
            if (Proxy.defaultImpl == null && impl != null) {
                Proxy.defaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static IEnvSecurityService getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Client-side wrapper; each call obtains two Parcels and recycles both in finally, whether
         * it returns or throws.
         */
        static final class Proxy implements IEnvSecurityService {

            private IBinder remote;

            /**
             * Process-wide fallback set through Stub.setDefaultImpl; null means none.
             */
            public static IEnvSecurityService defaultImpl;

            Proxy(IBinder remote) {
                this.remote = remote;
            }



            @Override
            public final IBinder asBinder() {
                return this.remote;
            }



            @Override
            public final boolean isTrustedEnv() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.brabetix.streaming.security.IEnvSecurityService");
                    // transact returns false when the remote side did not handle the call; only
                    // then, and only if a default implementation exists, is the call redirected to
                    // it.
                    boolean _status = this.remote.transact(1, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        // Throws any exception the service recorded in the reply header; after
                        // writeNoException it returns normally and the int result follows.
                        _reply.readException();
                        _result = _reply.readInt() != 0;
                        return _result;
                    }

                    _result = Stub.getDefaultImpl().isTrustedEnv();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }


            @Override
            public final List<String> getUntrustedEnvReason() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                List localList;
                try {
                    _data.writeInterfaceToken("com.brabetix.streaming.security.IEnvSecurityService");
                    boolean _status = this.remote.transact(2, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // Builds a new ArrayList from the reply, so the caller gets its own list
                        // rather than the service's.
                        localList = _reply.createStringArrayList();
                        return localList;
                    }

                    localList = Stub.getDefaultImpl().getUntrustedEnvReason();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return localList;
            }
        }
    }

    /**
     * Implementation with no remote side: reports an untrusted environment, no reasons and no
     * binder.
     */
    class Default implements IEnvSecurityService {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public List<String> getUntrustedEnvReason() throws RemoteException {
            return null;
        }

        @Override
        public boolean isTrustedEnv() throws RemoteException {
            return false;
        }
    }
}
