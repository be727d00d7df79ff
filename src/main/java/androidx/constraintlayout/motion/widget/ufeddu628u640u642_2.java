package androidx.constraintlayout.motion.widget;

import com.app.media.AtlasActivity$1;
import com.app.media.AtlasTaskCallback;

import handlers.VideoParseTask;

// AtlasActivity's per-item task (case 1).
public class ufeddu628u640u642_2 extends VideoParseTask {

    public ufeddu628u640u642_2(AtlasActivity$1 owner, String url, int type) {
        super(url, new AtlasTaskCallback(owner, url));
    }
}
