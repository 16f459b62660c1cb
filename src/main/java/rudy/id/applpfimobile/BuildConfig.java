package rudy.id.applpfimobile;

/** Written by hand where the Android Gradle plugin would generate it: the members the app reads. */
public final class BuildConfig {
    public static final String APPLICATION_ID = "rudy.id.applpfimobile";
}
