/*
 * A one-argument callback that shows its String argument as a long toast on any Activity.
 * ApiRequester callers use it as the errorHandler.
 */
package app.jingdong;

import android.app.Activity;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ToastMessageHandler extends Lambda implements Function1 {
    public final Activity activity;

    public ToastMessageHandler(Activity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Object invoke(Object message) {
        String text = (String) message;
        Toast.makeText(this.activity, text, Toast.LENGTH_LONG).show();
        return Unit.INSTANCE;
    }
}
