/*
 * Calls each AppHelpers method once with small inputs and pins its observable result: returned
 * values, thrown exceptions, and changes to the builders or map passed in. Only the outcomes are
 * checked, so each assertion fixes one behaviour a caller relies on. The Parcel and RecyclerView
 * checks need Robolectric, which the class gets by extending AppTest.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.RemoteException;
import android.util.Xml;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppHelpers;

import b.e.b.a.c.a_2;
import b.e.b.a.e.a.jw1;

import java.io.StringReader;
import java.util.LinkedHashMap;

import org.junit.Test;
import org.xmlpull.v1.XmlPullParser;

public class AppHelpersTest extends AppTest {

    @Test
    public void helpersWorkAsTheirCommentsSay() throws Exception {
        // A delta of 0 demands an exact float, which is fine because the expected 11 is a whole
        // number.
        assertEquals(11f, AppHelpers.scaleValue(5, 1, 2, 3), 0f);
        // 5 is the 3 characters of "abc" plus the offset 2; the null case checks that null input
        // yields a length rather than an exception.
        assertEquals(5, AppHelpers.lengthOffset("abc", 2));
        assertEquals(4, AppHelpers.lengthOffset(null, 0));

        // The returned RemoteException carries neither the message nor the cause that were passed
        // in.
        RemoteException remote = AppHelpers.logRemoteException("failed", new IllegalStateException());
        assertNull(remote.getMessage());
        assertNull(remote.getCause());

        a_2.a_3 callback = new a_2.a_3();
        Parcel parcel = Parcel.obtain();
        parcel.writeStrongBinder(callback);
        // The parcel is rewound so that reading starts at the binder just written; assertSame
        // shows the same local object comes back, not a proxy.
        parcel.setDataPosition(0);
        assertSame(callback, AppHelpers.readCallback(parcel));

        assertEquals("n=7", AppHelpers.concatWithInt(1, "n=", 7));
        // NegativeArraySizeException shows that the first argument sizes an array, so it must not
        // be negative.
        assertThrows(NegativeArraySizeException.class, () -> AppHelpers.concatWithInt(-1, "n=", 7));
        assertEquals("ab", AppHelpers.concatTwo(0, "a", "b"));
        assertEquals("abc", AppHelpers.concatThree(0, "a", "b", "c"));
        // concatFour returns a builder that callers can still append to.
        assertEquals("abcde", AppHelpers.concatFour(0, "a", "b", "c", "d").append("e").toString());
        assertEquals("xy", AppHelpers.newStringBuilder("x").append("y").toString());
        assertEquals("ab", AppHelpers.concatStrings("a", "b"));
        assertEquals("u:content://a/b", AppHelpers.concatUri("u:", android.net.Uri.parse("content://a/b")));

        StringBuilder builder = new StringBuilder("key");
        // The key is both returned and left in the builder passed in, after its existing text and
        // a space.
        String key = AppHelpers.appendRecyclerKey(new RecyclerView(app, null), builder);
        assertEquals(key, builder.toString());
        assertTrue(key.startsWith("key androidx.recyclerview.widget.RecyclerView"));

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<a/>"));
        StringBuilder position = new StringBuilder(">");
        // Java evaluates the expected string before the call, so this checks the result is the
        // builder's text, then the parser position, then the suffix.
        assertEquals(position + parser.getPositionDescription() + "!", AppHelpers.appendParserPosition(parser, position, "!"));

        LinkedHashMap<String, jw1> map = new LinkedHashMap<>();
        jw1 entry = new jw1();
        // Only the last key and value are checked: entry must end up stored under "k".
        AppHelpers.logAndPut("a", "b", new jw1(), "c", map, "k", entry);
        assertSame(entry, map.get("k"));
    }
}
