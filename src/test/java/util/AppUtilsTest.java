package util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

// The text-between-markers rule the page parsers (cloud folders, app lists) rest on.
public class AppUtilsTest {
    @Test
    public void textBetweenMarkers() {
        String page = "<a>var fid = '42';</a> var fid = '7';";
        assertEquals("42", AppUtils.between(page, "fid = '", "'"));
        // A missing start marker reads from the beginning, a missing end marker to the end.
        assertEquals("<a>var fid", AppUtils.between(page, "nothing", " = '"));
        assertEquals("7';", AppUtils.between(page, "</a> var fid = '", "nothing"));
        // The end marker is searched for after the start marker only.
        assertEquals("", AppUtils.between("x]y[", "[", "]"));
        assertEquals("", AppUtils.between("", "a", "b"));
    }
}
