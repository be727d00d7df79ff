package codec;

public class UrlUtils extends util.UrlUtils {
}
