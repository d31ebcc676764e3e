// Stand-in for an internal of the MiMo ad SDK (not served by any registry): the system ad service's landing-page listener interface.
package com.miui.systemAdSolution.landingPageV2.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IH5Listener extends IInterface {
    abstract class Stub extends Binder implements IH5Listener {
        public static IH5Listener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(IH5Listener.class.getName());
            return local instanceof IH5Listener ? (IH5Listener) local : () -> binder;
        }

        public Stub() {
            attachInterface(this, IH5Listener.class.getName());
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
