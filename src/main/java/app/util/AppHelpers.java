/*
 * Static helpers that build strings, rescale a float and read from a parcel; none of them keeps
 * state. Most concatenation helpers create a StringBuilder with a given initial capacity, append
 * their arguments in order and return the text. concatFour instead returns the builder itself, so
 * more can be appended to it. appendRecyclerKey and appendParserPosition append to a builder the
 * caller passes in, so that builder is changed as well as read.
 */
package app.util;

import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import b.e.b.a.b.l.d;
import b.e.b.a.e.a.jw1;

import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;

public class AppHelpers {
    /**
     * Maps value linearly: subtract offset, multiply by factor, then add base. For example, value
     * 5, offset 1, factor 2 and base 10 give (5-1)*2+10 = 18.
     */
    public static float scaleValue(float value, float offset, float factor, float base) {
        return ((value - offset) * factor) + base;
    }

    /**
     * String.valueOf turns a null text into "null", so null adds 4 instead of throwing; "abc" with
     * offset 2 gives 5.
     */
    public static int lengthOffset(String text, int offset) {
        return offset + String.valueOf(text).length();
    }

    /**
     * msg and e go only to d.c; the returned RemoteException carries neither a message nor a
     * cause, and it is returned, not thrown.
     */
    public static RemoteException logRemoteException(String msg, Throwable e) {
        d.c(msg, e);
        return new RemoteException();
    }

    /**
     * The parcel is recycled after its binder is read, so the caller must not use it afterwards.
     */
    public static b.e.b.a.c.a_2 readCallback(Parcel parcel) {
        b.e.b.a.c.a_2 result = b.e.b.a.c.a_2.a_3.a(parcel.readStrongBinder());
        parcel.recycle();
        return result;
    }

    /**
     * For example, capacity 16, prefix "id=" and value 7 give "id=7".
     */
    public static String concatWithInt(int capacity, String prefix, int value) {
        // capacity is only the initial capacity and does not cap the length; a negative one throws
        // NegativeArraySizeException.
        StringBuilder stringBuilder = new StringBuilder(capacity);
        stringBuilder.append(prefix);
        stringBuilder.append(value);
        return stringBuilder.toString();
    }

    public static String concatTwo(int capacity, String first, String second) {
        StringBuilder stringBuilder = new StringBuilder(capacity);
        stringBuilder.append(first);
        stringBuilder.append(second);
        return stringBuilder.toString();
    }

    public static String concatThree(int capacity, String first, String second, String third) {
        StringBuilder stringBuilder = new StringBuilder(capacity);
        stringBuilder.append(first);
        stringBuilder.append(second);
        stringBuilder.append(third);
        return stringBuilder.toString();
    }

    public static String appendRecyclerKey(RecyclerView view, StringBuilder builder) {
        builder.append(view.k());
        return builder.toString();
    }

    /**
     * String concatenation turns a null uri into "null" rather than throwing.
     */
    public static String concatUri(String prefix, Uri uri) {
        return prefix + uri;
    }

    /**
     * The fragment is appended through its toString.
     */
    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concatStrings(String first, String second) {
        return first + second;
    }

    public static String appendParserPosition(XmlPullParser parser, StringBuilder builder, String suffix) {
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * The builder is returned unconverted so more text can still be appended to it.
     */
    public static StringBuilder concatFour(int capacity, String first, String second, String third, String fourth) {
        StringBuilder stringBuilder = new StringBuilder(capacity);
        stringBuilder.append(first);
        stringBuilder.append(second);
        stringBuilder.append(third);
        stringBuilder.append(fourth);
        return stringBuilder;
    }

    /**
     * A null text is appended as "null".
     */
    public static StringBuilder newStringBuilder(String text) {
        return new StringBuilder().append(text);
    }

    /**
     * entry, not item, is what gets stored in map under key, after the two d.b calls.
     */
    public static void logAndPut(String first, String second, jw1 item, String text, LinkedHashMap map, String key, jw1 entry) {
        d.b(first, second);
        d.b(item, text);
        map.put(key, entry);
    }
}
