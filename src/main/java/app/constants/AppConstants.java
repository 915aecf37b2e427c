/*
 * Holds one int constant, assigned once in a static initializer.
 */
package app.constants;

public final class AppConstants {
    public static final int safe;

    static {
        safe = 2131689473;
    }
}
