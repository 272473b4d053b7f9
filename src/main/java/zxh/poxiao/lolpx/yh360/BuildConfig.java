package zxh.poxiao.lolpx.yh360;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
