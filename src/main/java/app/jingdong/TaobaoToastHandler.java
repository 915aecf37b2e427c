package app.jingdong;

import android.app.Activity;
import android.widget.Toast;

/**
 * Error callback that shows the given message as a toast. A null message ends in throw null.
 */
public final class TaobaoToastHandler extends n.r.c.i implements n.r.b.b {
    public final Activity activity;

    public TaobaoToastHandler(Activity activity) {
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
        Toast.makeText(this.activity, message, 1).show();
        return n.n_2.a;
    }
}
