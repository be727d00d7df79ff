package handler;

import com.app.media.AtlasActivity$3;

public class ItemThreeClickListener extends ThreeClickListener {

    public ItemThreeClickListener(int type, AtlasActivity$3 owner) {
        super(owner.this$0);
    }
}
