package app.jingdong;

import android.widget.Toast;

import com.tordavel.MainActivity;

public final class ErrorMessageHandler extends n.r.c.i implements n.r.b.b {
    public final MainActivity activity;

    public ErrorMessageHandler(MainActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Object a(Object o) {
        String message = (String) o;
        if (message == null) {
            n.r.c.h.a("message");
            throw null;
        }
        // Only these two server messages also clear the stored user prefs. Any other message is
        // only shown.
        if (n.r.c.h.a((Object) message, (Object) "USER_NOT_FOUND") || n.r.c.h.a((Object) message, (Object) "INVALID_TOKEN")) {
            this.activity.clearUserPrefs();
        }
        Toast.makeText(this.activity, message, 1).show();
        return n.n_2.a;
    }
}
