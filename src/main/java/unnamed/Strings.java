/*
 * Stateless helpers that build strings and builders from mixed parts, plus a few small arithmetic,
 * logging and Parcel utilities; callers such as AuthHeader.toString use them in place of inline
 * concatenation.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;

public class Strings {
    public static StringBuilder builderPair(String str, String str2) {
        StringBuilder b = new StringBuilder();
        b.append(str).append(str2);
        return b;
    }
    /**
     * Shifts val by start, scales by multiplier and adds start2: lerp(5, 0, 2, 1) = 11.
     */
    public static float lerp(float val, float start, float multiplier, float start2) {
        return (val - start) * multiplier + start2;
    }

    /**
     * The error is logged, and the returned exception carries neither the message nor the cause.
     */
    public static RemoteException toRemoteException(String text, Throwable ex) {
        AppHelper.logError(text, ex);
        return new RemoteException();
    }

    public static IObjectWrapper readWrapper(Parcel in) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(in.readStrongBinder());
        // The parcel is recycled here, so the caller must not touch it after this call.
        in.recycle();
        return wrapper;
    }

    /**
     * The int argument only sets the builder's initial capacity; a value that is too small just
     * makes the builder grow.
     */
    public static String concatWithInt(int length, String first, int second) {
        return new StringBuilder(length).append(first).append(second).toString();
    }

    public static String concatFour(int capacity, String v1, int v2, String v3, int v4) {
        return new StringBuilder(capacity).append(v1).append(v2).append(v3).append(v4).toString();
    }

    public static String concatTwoStrings(int length, String prefix, String suffix) {
        return new StringBuilder(length).append(prefix).append(suffix).toString();
    }

    public static String concatThreeStrings(int length, String first, String second, String third) {
        return new StringBuilder(length).append(first).append(second).append(third).toString();
    }

    public static String concatInt(String str, int v) {
        return str + v;
    }

    public static String concatIntBetween(String str, int v, String others) {
        return str + v + others;
    }

    public static String concatLong(String v1, long v2) {
        return v1 + v2;
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concat(String s1, String s2) {
        return s1 + s2;
    }

    public static String concat3(String v1, String v2, String v3) {
        return v1 + v2 + v3;
    }

    /**
     * Appends to the caller's builder, so that builder is changed as well as turned into the
     * returned string.
     */
    public static String appendBoth(StringBuilder builder, String v1, String v2) {
        builder.append(v1);
        builder.append(v2);
        return builder.toString();
    }

    public static StringBuilder builderOf4(int capacity, String v1, String v2, String v3, String v4) {
        return new StringBuilder(capacity).append(v1).append(v2).append(v3).append(v4);
    }

    public static StringBuilder builderOf(String v) {
        StringBuilder b = new StringBuilder();
        b.append(v);
        return b;
    }

    public static int scaleOffset(int v1, int v2, int scale, int offset) {
        return (v1 + v2) * scale + offset;
    }

    public static int lengthPlus(String v1, int v2) {
        // A null string counts as "null", so lengthPlus(null, 2) is 6.
        return String.valueOf(v1).length() + v2;
    }

    public static StringBuilder builderWith(String v1, int v2, String v3) {
        StringBuilder b = new StringBuilder();
        b.append(v1).append(v2).append(v3);
        return b;
    }

    public static void logFragment(String msg, Fragment fragment, String source) {
        // The source argument is the log tag, and the fragment's toString follows msg.
        Log.v(source, msg + fragment);
    }

    public static int scaleDivide(int v1, int v2, int divisor, int offset) {
        // Integer division truncates before the offset is added: (7 * 3) / 4 + 1 gives 6.
        return (v1 * v2) / divisor + offset;
    }
}
