package common;

public class ClickCallback extends util.ClickCallback {

    public ClickCallback(int mode) {
        super(mode);
    }
}
