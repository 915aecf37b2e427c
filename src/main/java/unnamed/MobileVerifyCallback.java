package unnamed;

import android.widget.EditText;
import android.widget.Toast;

import com.tordavel.data.ApiResultAccountLoginMobileVerify;
import com.tordavel.user.UserLoginVerify;

import app.jingdong.ViewIds;
import m.d.b.j_2;
import m.d.b.w;
import app.util2.n_2;

/**
 * This is the callback for the mobile verification request. The target must be a UserLoginVerify
 * screen, used for the toast context and the code field.
 */
public final class MobileVerifyCallback extends n.r.c.i implements n.r.b.b {

    public final int selector;
    public final Object target;

    public MobileVerifyCallback(int selector, Object target) {
        super(1);
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object a(Object obj) {
        switch (selector) {
            case 0:
                String message = (String) obj;
                if (message == null) {
                    n.r.c.h.a("message");
                    throw null;
                }
                Toast.makeText(((UserLoginVerify) target).h(), message, 1).show();
                return n_2.a;

            case 1:
                String data = (String) obj;
                if (data == null) {
                    n.r.c.h.a("data");
                    throw null;
                }
                try {
                    ApiResultAccountLoginMobileVerify json = new j_2().a(data, ApiResultAccountLoginMobileVerify.class);
                    // getMobileVerifyCode() must not return null, because its length is read
                    // without a check.
                    n.r.c.h.a(json, "json");
                    // Fills in the verification code when the server returns one.
                    if (json.getMobileVerifyCode().length() != 0) {
                        // The cached user_login_verify view must be an EditText, or the cast
                        // throws ClassCastException. An empty code leaves the field's current text
                        // untouched.
                        try {
                            ((EditText) ((UserLoginVerify) target).findCachedView(ViewIds.user_login_verify)).setText(json.getMobileVerifyCode());
                        } catch (w e) {
                            Toast.makeText(((UserLoginVerify) target).h(), "API的JSON格式错误", 1).show();
                        }
                    }
                } catch (w e) {
                    Toast.makeText(((UserLoginVerify) target).h(), "API的JSON格式错误", 1).show();
                }
                return n_2.a;

            default:
                // Other selectors throw a NullPointerException.
                throw null;
        }
    }

}
