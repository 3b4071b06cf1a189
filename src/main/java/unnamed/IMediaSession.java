/*
 * Binder interface for a media session, with a client-side Proxy that sends each call to a remote
 * object as a Parcel transaction. Each call writes the interface token and its arguments to a data
 * parcel, then transacts with a fixed code. It then rethrows any exception the remote side
 * reported and reads the result from the reply parcel.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.KeyEvent;

public interface IMediaSession extends IInterface {

  public static abstract class Stub extends Binder implements IMediaSession {

    /**
     * Returns null for a null binder. In the same process it returns the local object directly;
     * otherwise it wraps the binder in a Proxy.
     */
    public static IMediaSession asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      // This descriptor must match the token each Proxy call writes, or the local lookup and the
      // remote check will not line up.
      IInterface iin = obj.queryLocalInterface("android.support.v4.media.session.IMediaSession");
      if (iin != null && iin instanceof IMediaSession) {
        return (IMediaSession) iin;
      }
      return new Proxy(obj);
    }

    public static class Proxy implements IMediaSession {
      public IBinder remote;

      public Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      public void registerCallback(IInterface cb) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("android.support.v4.media.session.IMediaSession");
          // A null callback is sent as a null binder rather than causing an error here.
          _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
          // The transaction code must match the code the remote side dispatches on for this call.
          remote.transact(3, _data, _reply, 0);
          // Rethrows any exception the remote side wrote into the reply.
          _reply.readException();
        } finally {
          // Both parcels go back to the pool even when transact or readException throws.
          _reply.recycle();
          _data.recycle();
        }
      }

      public boolean sendMediaButton(KeyEvent mediaButton) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("android.support.v4.media.session.IMediaSession");
          if (mediaButton != null) {
            // A leading 1 or 0 tells the receiver whether a KeyEvent follows, so a null event is
            // sent as just a 0.
            _data.writeInt(1);
            mediaButton.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          remote.transact(2, _data, _reply, 0);
          _reply.readException();
          // Any nonzero reply int counts as true.
          return _reply.readInt() != 0;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }
}
