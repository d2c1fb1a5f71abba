/*
 * Checks the helpers of StringHelper under Robolectric, which supplies a real RecyclerView and a
 * real XML pull parser.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Xml;

import androidx.recyclerview.widget.RecyclerView;

import c.d.b.a.e.a.b12;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class StringHelperTest {

    @Test
    public void helpersGiveTheResultsTheirCommentsPromise() throws Exception {
        // Expected results: "id" and 7 give id7, "w", 3, "h" and 4 give w3h4, and addLength(null,
        // 2) gives 6.
        assertEquals("id7", StringHelper.buildString(0, "id", 7));
        assertEquals("w3h4", StringHelper.buildStringFive(16, "w", 3, "h", 4));
        assertEquals(6, StringHelper.addLength(null, 2));

        StringBuilder label = new StringBuilder("at");
        String result = StringHelper.appendExceptionLabel(new RecyclerView(RuntimeEnvironment.getApplication()), label);
        // appendExceptionLabel writes into the given builder and returns its whole text. A fresh
        // RecyclerView has no adapter and no layout manager, hence the two null parts.
        assertEquals(result, label.toString());
        assertTrue(result.startsWith("at ") && result.contains(", adapter:null, layout:null, context:"));

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<a/>"));
        StringBuilder position = new StringBuilder();
        // The parser has its input but has not been advanced. The returned description must equal
        // the builder's text and end with the given suffix.
        assertEquals(StringHelper.appendPositionDescription(parser, position, "!"), position.toString());
        assertTrue(position.toString().endsWith("!") && position.length() > 1);

        LinkedHashMap<String, b12> map = new LinkedHashMap<>();
        b12 logged = new b12();
        b12 stored = new b12();
        StringHelper.putAndLog("label", "tag", logged, "caller", map, "key", stored);
        // Only the map entry is checked: the stored value, not the logged one, must sit under
        // "key".
        assertEquals(stored, map.get("key"));
    }
}
