/*
 * A one-argument callback that shows its String argument as a long toast on the given MainActivity
 * and returns Unit.
 */
package app.jingdong;

import android.widget.Toast;

import com.tordavel.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ToastHandler extends Lambda implements Function1 {
    public final MainActivity activity;

    public ToastHandler(MainActivity mainActivity) {
        super(1);
        activity = mainActivity;
    }

    @Override
    public Object invoke(Object message) {
        String text = (String) message;
        Toast.makeText(this.activity, text, Toast.LENGTH_LONG).show();
        return Unit.INSTANCE;
    }
}
