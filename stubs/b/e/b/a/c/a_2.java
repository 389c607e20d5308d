package b.e.b.a.c;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for the services' object wrapper interface; a_3.a(binder) turns a binder into one.
 */
public interface a_2 extends IInterface {
    String DESCRIPTOR = "b.e.b.a.c.a_2";

    class a_3 extends Binder implements a_2 {
        public a_3() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** The binder's own wrapper when it is local, else one that hands the binder back; null stays null. */
        public static a_2 a(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof a_2) {
                return (a_2) local;
            }
            return () -> binder;
        }
    }
}
