package parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextParser {

    private static final Pattern TAG = Pattern.compile("<[^>]*>");

    // The first HTML tag in the text, or "" when there is none.
    public static String matchFirst(String text) {
        Matcher matcher = TAG.matcher(text);
        return matcher.find() ? matcher.group() : "";
    }
}
