package unnamed;

import m.c.a.a.b.s_2;

/**
 * Builds a log message lazily from a Throwable target. Selectors 0 and 2 produce the same text.
 */
public final class RequestErrorMessage extends n.r.c.i implements n.r.b.a {

    public final int selector;
    public final Object target;

    public RequestErrorMessage(int selector, Object target) {
        super(0);
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object b() {
        switch (selector) {
            // Example: an IOException("timeout") target gives "[RequestTask] execution error",
            // then newline, carriage return, tab and "java.io.IOException: timeout".
            case 0:
                return "[RequestTask] execution error\n\r\t" + ((Throwable) target);

            case 1:
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("[RequestTask] on failure (interrupted=");
                Object obj;
                // Only an s_2 target has its a() value printed after "interrupted="; any other
                // Throwable is printed itself.
                if (!(((Throwable) target) instanceof s_2))
                    obj = null;
                else
                    obj = ((Throwable) target);
                s_2 cancellationException = (s_2) obj;
                // Prints the interruption flag when available, otherwise the error itself.
                if (cancellationException != null)
                    obj = (Object) cancellationException.a();
                else
                    obj = (Object) ((Throwable) target);
                stringBuilder.append(obj);
                stringBuilder.append(')');
                return stringBuilder.toString();

            case 2:
                return "[RequestTask] execution error\n\r\t" + ((Throwable) target);

            default:
                // Other selectors throw a NullPointerException.
                throw null;
        }
    }

}
