/*
 * Builds a log message from a Throwable held as target, returning it as a String when invoked with
 * no arguments. Selectors 0 and 2 give the same execution-error text. Selector 1 gives a failure
 * summary that reports interruption for a FuelError.
 */
package unnamed;

import com.github.kittinunf.fuel.core.FuelError;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RequestErrorMessage extends Lambda implements Function0 {

    public final int selector;
    public final Object target;

    public RequestErrorMessage(int selector, Object target) {
        super(0);
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                // String concatenation uses the throwable's toString, so an IOException with
                // message x ends the text with java.io.IOException: x, and a null target prints as
                // null.
                return "[RequestTask] execution error\n\r\t" + ((Throwable) target);

            case 1:
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("[RequestTask] on failure (interrupted=");
                Object shown;
                // Only a FuelError target has its causedByInterruption value printed after
                // "interrupted="; any other Throwable is printed itself.
                if (!(((Throwable) target) instanceof FuelError))
                    shown = null;
                else
                    shown = ((Throwable) target);
                FuelError fuelError = (FuelError) shown;
                // Prints the interruption flag when available, otherwise the error itself.
                if (fuelError != null)
                    shown = fuelError.getCausedByInterruption();
                else
                    shown = ((Throwable) target);
                // A FuelError whose causedByInterruption is false yields "(interrupted=false)". A
                // null target fails the instanceof test and so prints as "interrupted=null".
                stringBuilder.append(shown);
                stringBuilder.append(')');
                return stringBuilder.toString();

            case 2:
                return "[RequestTask] execution error\n\r\t" + ((Throwable) target);

            default:
                throw null;
        }
    }

}
