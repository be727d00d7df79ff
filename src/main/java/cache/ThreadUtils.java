package cache;

import com.app.media.R;

public class ThreadUtils {

    public static final int defaultPlaceholder = R.drawable.placeholder;
}
