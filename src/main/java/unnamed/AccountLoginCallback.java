package unnamed;

import android.widget.Toast;

import com.tordavel.data.ApiResultAccountLogin;
import com.tordavel.data.User;
import com.tordavel.user.UserHome;

import m.d.b.j_2;
import m.d.b.w;
import app.util2.n_2;

/**
 * This is the callback for the account login request. The target must be a UserHome, used both for
 * the toast context and for the refresh.
 */
public final class AccountLoginCallback extends n.r.c.i implements n.r.b.b {

    public final int selector;
    public final Object target;

    public AccountLoginCallback(int selector, Object target) {
        super(1);
        this.selector = selector;
        this.target = target;
    }

    // Selector 0 shows an error message, selector 1 stores the returned profile.
    @Override
    public final Object a(Object obj) {
        switch (selector) {
            case 0:
                String message = (String) obj;
                if (message == null) {
                    n.r.c.h.a("message");
                    throw null;
                }
                Toast.makeText(((UserHome) target).h(), message, 1).show();
                return n_2.a;

            case 1:
                String data = (String) obj;
                // A null response body is rejected before parsing, because this branch ends in
                // throw null.
                if (data == null) {
                    n.r.c.h.a("data");
                    throw null;
                }
                // The profile is stored in the shared user before UserHome is refreshed. If
                // parsing throws w, the stored profile is left unchanged and a toast appears
                // instead.
                try {
                    ApiResultAccountLogin json = new j_2().a(data, ApiResultAccountLogin.class);
                    n.r.c.h.a(json, "json");
                    User.Companion.getShared().setProfile(json.getProfile());
                    try {
                        UserHome.refreshProfile(((UserHome) target));
                    } catch (w e) {
                        Toast.makeText(((UserHome) target).h(), "API的JSON格式错误", 1).show();
                    }
                } catch (w e) {
                    Toast.makeText(((UserHome) target).h(), "API的JSON格式错误", 1).show();
                }
                return n_2.a;

            default:
                // Other selectors throw a NullPointerException.
                throw null;
        }
    }

}
