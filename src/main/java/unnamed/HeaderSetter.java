/*
 * Applies one header to an HttpURLConnection, taking the header name and value as its two
 * arguments. Selector 0 replaces any values already set for that name, while selector 1 appends
 * another value alongside them. The connection is the target and must not yet be connected, since
 * HttpURLConnection rejects header changes after connecting.
 */
package unnamed;

import java.net.HttpURLConnection;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HeaderSetter extends Lambda implements Function2 {

    public final int selector;
    public final Object target;

    public HeaderSetter(int selector, Object target) {
        // Arity two: invoke takes the key and then the value.
        super(2);
        this.selector = selector;
        this.target = target;
    }

    // Selector 0 replaces a request header, selector 1 adds one.
    @Override
    public final Object invoke(Object key, Object value) {
        switch (selector) {
            case 0:
                String keyToSet = (String) key;
                String valueToSet = (String) value;
                // A null key or value makes the Kotlin check throw, naming the parameter, before
                // any header is touched.
                if (keyToSet == null) {
                    Intrinsics.checkNotNullParameter(keyToSet, "key");
                    throw null;
                }
                if (valueToSet == null) {
                    Intrinsics.checkNotNullParameter(valueToSet, "values");
                    throw null;
                }
                ((HttpURLConnection) target).setRequestProperty(keyToSet, valueToSet);
                return Unit.INSTANCE;

            case 1:
                String keyToAdd = (String) key;
                String valueToAdd = (String) value;
                if (keyToAdd == null) {
                    Intrinsics.checkNotNullParameter(keyToAdd, "key");
                    throw null;
                }
                if (valueToAdd == null) {
                    Intrinsics.checkNotNullParameter(valueToAdd, "value");
                    throw null;
                }
                ((HttpURLConnection) target).addRequestProperty(keyToAdd, valueToAdd);
                return Unit.INSTANCE;

            default:
                // Any selector other than 0 or 1 throws a NullPointerException.
                throw null;
        }
    }

}
