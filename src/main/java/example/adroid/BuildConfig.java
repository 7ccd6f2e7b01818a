package example.adroid;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
