/*
 * Turns the two outcomes of an account login request into effects on a UserHome screen. Selector 0
 * toasts an error message, and selector 1 parses the JSON reply with Gson, stores its profile in
 * the shared User and then asks the screen to redraw it. Both paths cast target to UserHome and
 * use its activity as the toast context.
 */
package unnamed;

import android.widget.Toast;

import com.tordavel.data.ApiResultAccountLogin;
import com.tordavel.data.User;
import com.tordavel.user.UserHome;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AccountLoginCallback extends Lambda<Unit> implements Function1<Object, Unit> {

    /**
     * Fixed at construction. Only 0 and 1 are handled, and any other value makes invoke throw a
     * NullPointerException.
     */
    public final int selector;
    public final Object target;

    public AccountLoginCallback(int selector, Object target) {
        // Declares an arity of one, matching the single argument that invoke takes.
        super(1);
        this.selector = selector;
        this.target = target;
    }

    // Selector 0 shows an error message, selector 1 stores the returned profile.
    @Override
    public final Unit invoke(Object obj) {
        switch (selector) {
            case 0:
                String message = (String) obj;
                if (message == null) {
                    Intrinsics.checkNotNullParameter(message, "message");
                    throw null;
                }
                Toast.makeText(((UserHome) target).getActivity(), message, Toast.LENGTH_LONG).show();
                return Unit.INSTANCE;

            case 1:
                String data = (String) obj;
                if (data == null) {
                    Intrinsics.checkNotNullParameter(data, "data");
                    throw null;
                }
                // The profile is stored in the shared user before UserHome is refreshed. If
                // parsing throws JsonSyntaxException, the stored profile is left unchanged and a toast appears
                // instead.
                try {
                    ApiResultAccountLogin json = new Gson().fromJson(data, ApiResultAccountLogin.class);
                    // If Gson returns null, this check throws. That exception is not a
                    // JsonSyntaxException, so neither catch below handles it.
                    Intrinsics.checkNotNullExpressionValue(json, "json");
                    User.Companion.getShared().setProfile(json.getProfile());
                    try {
                        UserHome.refreshProfile(((UserHome) target));
                    } catch (JsonSyntaxException e) {
                        Toast.makeText(((UserHome) target).getActivity(), "API的JSON格式错误", Toast.LENGTH_LONG).show();
                    }
                } catch (JsonSyntaxException e) {
                    Toast.makeText(((UserHome) target).getActivity(), "API的JSON格式错误", Toast.LENGTH_LONG).show();
                }
                return Unit.INSTANCE;

            default:
                throw null;
        }
    }

}
