package unnamed;

import java.net.HttpURLConnection;

import app.util2.n_2;

/**
 * This callback applies one header to the HttpURLConnection target. It has to run before the
 * connection is opened, as HttpURLConnection rejects header changes once connected.
 */
public final class HeaderSetter extends n.r.c.i implements n.r.b.c {

    public final int selector;
    public final Object target;

    public HeaderSetter(int selector, Object target) {
        super(2);
        this.selector = selector;
        this.target = target;
    }

    // Selector 0 replaces a request header, selector 1 adds one.
    @Override
    public final Object a(Object key, Object value) {
        switch (selector) {
            // setRequestProperty replaces every earlier value for the key, so the last call wins.
            case 0:
                String str1 = (String) key;
                String str2 = (String) value;
                if (str1 == null) {
                    n.r.c.h.a("key");
                    throw null;
                }
                if (str2 == null) {
                    n.r.c.h.a("values");
                    throw null;
                }
                ((HttpURLConnection) target).setRequestProperty(str1, str2);
                return n_2.a;

            // addRequestProperty keeps earlier values, so repeating a key sends it several times.
            case 1:
                String str = (String) key;
                String str3 = (String) value;
                if (str == null) {
                    n.r.c.h.a("key");
                    throw null;
                }
                if (str3 == null) {
                    n.r.c.h.a("value");
                    throw null;
                }
                ((HttpURLConnection) target).addRequestProperty(str, str3);
                return n_2.a;

            default:
                // Other selectors throw a NullPointerException.
                throw null;
        }
    }

}
