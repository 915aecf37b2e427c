/*
 * Shows an error message string from a request as a long toast. When the message is one of two
 * auth error codes, it first clears the user's stored preferences through MainActivity.
 */
package app.jingdong;

import android.widget.Toast;

import com.tordavel.MainActivity;

public final class ErrorMessageHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MainActivity activity;

    public ErrorMessageHandler(MainActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Object invoke(Object o) {
        String message = (String) o;
        if (message == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
            throw null;
        }
        // Only the exact strings USER_NOT_FOUND and INVALID_TOKEN clear the prefs; any other text,
        // including these in another letter case, is only shown.
        if (kotlin.jvm.internal.Intrinsics.areEqual(message, "USER_NOT_FOUND") || kotlin.jvm.internal.Intrinsics.areEqual(message, "INVALID_TOKEN")) {
            this.activity.clearUserPrefs();
        }
        Toast.makeText(this.activity, message, Toast.LENGTH_LONG).show();
        return kotlin.Unit.INSTANCE;
    }
}
