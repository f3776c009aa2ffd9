package hs;

/**
 * A compile-time constant, so branches guarded by it are left out while it is false.
 */
public class AppConfig {
    /** Turns on the screens' debug logs. */
    public static final boolean DEBUG = false;
}
