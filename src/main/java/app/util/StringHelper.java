/*
 * Static helpers that join strings, plus three that log through StoryHelper or read a Binder. The
 * string helpers use + or a StringBuilder whose capacity argument only presizes the buffer and
 * never limits the result. The helpers returning a StringBuilder let callers keep appending.
 * readBinderInterface consumes and recycles the Parcel it is given.
 */
package app.util;

import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.media.StoryHelper;

import c.d.b.a.e.a.b12;
import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;

public class StringHelper {

    /**
     * Passes the cause to StoryHelper.logError and returns a new RemoteException with no cause
     * attached. The caller has to throw it.
     */
    public static RemoteException makeRemoteException(String logTag, Throwable cause) {
        StoryHelper.logError(logTag, cause);
        return new RemoteException();
    }

    public static String concat(String s1, String s2) {
        return s1 + s2;
    }


    /**
     * String.valueOf turns a null s1 into "null", so null counts as 4. For example, ("abc", 2)
     * returns 5.
     */
    public static int addLength(String s1, int s2) {
        return String.valueOf(s1).length() + s2;
    }


    /**
     * The parcel is recycled before returning, so the caller must not read from or recycle it
     * again.
     */
    public static IObjectWrapper readBinderInterface(Parcel parcel) {
        IObjectWrapper binderReference = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return binderReference;
    }


    /**
     * For example, (16, "id", 7) returns "id7", and the capacity does not change the text.
     */
    public static String buildString(int capacity, String s1, int s2) {
        return new StringBuilder(capacity).append(s1).append(s2).toString();
    }




    public static StringBuilder newBuilder(String s) {
        return new StringBuilder().append(s);
    }


    public static StringBuilder newBuilderFourParts(int capacity, String s1, String s2, String s3, String s4) {
        return new StringBuilder(capacity).append(s1).append(s2).append(s3).append(s4);
    }


    public static String concatInt(String s, int i) {
        return s + i;
    }


    /**
     * The fragment is appended through its toString.
     */
    public static String concatFragment(String s1, Fragment f, String s2) {
        return s1 + f + s2;
    }



    /**
     * The text is appended to the caller's sb, so sb keeps the added description after the call
     * returns.
     */
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return sb.toString();
    }


    public static String concatUri(String s, Uri uri) {
        return s + uri;
    }


    /**
     * Both StoryHelper.logInfo calls run before the insert. key is mapped to storedValue, not
     * loggedValue.
     */
    public static void putAndLog(String label, String logTag, b12 loggedValue, String caller, LinkedHashMap map, String key, b12 storedValue) {
        StoryHelper.logInfo(label, logTag);
        StoryHelper.logInfo(loggedValue, caller);
        map.put(key, storedValue);
    }


    /**
     * For example, (0, "w", 3, "h", 4) returns "w3h4".
     */
    public static String buildStringFive(int capacity, String s1, int i1, String s2, int i2) {
        return new StringBuilder(capacity).append(s1).append(i1).append(s2).append(i2).toString();
    }


    /**
     * The parser's current position description goes before suffix, and sb keeps both after the
     * call.
     */
    public static String appendPositionDescription(XmlPullParser parser, StringBuilder sb, String suffix) {
        sb.append(parser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }


    public static StringBuilder newBuilderWithPair(String s1, String s2) {
        return new StringBuilder().append(s1).append(s2);
    }


    public static String concatThree(String s1, String s2, String s3) {
        return s1 + s2 + s3;
    }


    /**
     * For example, (8, "a", "b", "c") returns "abc".
     */
    public static String buildStringThree(int capacity, String s1, String s2, String s3) {
        return new StringBuilder(capacity).append(s1).append(s2).append(s3).toString();
    }
}
