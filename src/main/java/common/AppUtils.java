package common;

public class AppUtils extends utils.AppUtils {
}
