/*
 * Holds a single process-wide AtomicBoolean flag that starts false.
 */
package app.util;

import java.util.concurrent.atomic.AtomicBoolean;

public final class GlobalFlags {
    public static final AtomicBoolean initialized = new AtomicBoolean();
}
