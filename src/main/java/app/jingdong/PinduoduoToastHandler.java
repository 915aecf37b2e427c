/*
 * Function object that shows each message string it receives as a long toast on the activity given
 * at construction. PinduoduoOpener passes it as the first callback of its item request.
 */
package app.jingdong;

import android.app.Activity;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PinduoduoToastHandler extends Lambda implements Function1 {
    public final Activity activity;

    public PinduoduoToastHandler(Activity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Object invoke(Object o) {
        String message = (String) o;
        // A null message makes checkNotNullParameter throw, so no toast is shown.
        if (message == null) {
            Intrinsics.checkNotNullParameter(message, "message");
            throw null;
        }
        Toast.makeText(this.activity, message, Toast.LENGTH_LONG).show();
        return Unit.INSTANCE;
    }
}
