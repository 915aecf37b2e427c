package unnamed;

import java.net.HttpURLConnection;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * This callback applies one header to the HttpURLConnection target. It has to run before the
 * connection is opened, as HttpURLConnection rejects header changes once connected.
 */
public final class HeaderSetter extends Lambda implements Function2 {

    public final int selector;
    public final Object target;

    public HeaderSetter(int selector, Object target) {
        super(2);
        this.selector = selector;
        this.target = target;
    }

    // Selector 0 replaces a request header, selector 1 adds one.
    @Override
    public final Object invoke(Object key, Object value) {
        switch (selector) {
            // setRequestProperty replaces every earlier value for the key, so the last call wins.
            case 0:
                String str1 = (String) key;
                String str2 = (String) value;
                if (str1 == null) {
                    Intrinsics.checkNotNullParameter(str1, "key");
                    throw null;
                }
                if (str2 == null) {
                    Intrinsics.checkNotNullParameter(str2, "values");
                    throw null;
                }
                ((HttpURLConnection) target).setRequestProperty(str1, str2);
                return Unit.INSTANCE;

            // addRequestProperty keeps earlier values, so repeating a key sends it several times.
            case 1:
                String str = (String) key;
                String str3 = (String) value;
                if (str == null) {
                    Intrinsics.checkNotNullParameter(str, "key");
                    throw null;
                }
                if (str3 == null) {
                    Intrinsics.checkNotNullParameter(str3, "value");
                    throw null;
                }
                ((HttpURLConnection) target).addRequestProperty(str, str3);
                return Unit.INSTANCE;

            default:
                // Other selectors throw a NullPointerException.
                throw null;
        }
    }

}
