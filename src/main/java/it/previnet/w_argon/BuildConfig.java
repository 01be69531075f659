package it.previnet.w_argon;

/** Build settings that the Gradle build of the app would generate; written by hand for the Maven build. */
public final class BuildConfig {
    public static final String APPLICATION_ID = "it.previnet.w_argon";
    public static final String FLAVOR = "northfund";
    public static final boolean DEBUG = false;
}
