/*
 * Serves the verification step of account removal on a UserRemove screen. An instance with
 * selector 0 shows the failure message as a long toast. One with selector 1 decodes the JSON reply
 * with Gson and copies any non-empty verification code into the screen's verification field. A
 * syntax error in the reply shows a fixed toast instead.
 */
package unnamed;

import android.widget.EditText;
import android.widget.Toast;

import com.tordavel.data.ApiResultAccountRemoveVerify;
import com.tordavel.user.UserRemove;

import app.jingdong.ViewIds;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RemoveVerifyCallback extends Lambda<Unit> implements Function1<Object, Unit> {

    public final int selector;
    /**
     * Must be a UserRemove; each branch casts it and uses its activity as the toast context.
     */
    public final Object target;

    public RemoveVerifyCallback(int selector, Object target) {
        super(1);
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Unit invoke(Object obj) {
        switch (selector) {
            case 0:
                String message = (String) obj;
                if (message == null) {
                    Intrinsics.checkNotNullParameter(message, "message");
                    throw null;
                }
                Toast.makeText(((UserRemove) target).getActivity(), message, Toast.LENGTH_LONG).show();
                return Unit.INSTANCE;

            case 1:
                String data = (String) obj;
                if (data == null) {
                    Intrinsics.checkNotNullParameter(data, "data");
                    throw null;
                }
                try {
                    // A null parse result makes the check below throw an exception that neither
                    // catch handles.
                    ApiResultAccountRemoveVerify json = new Gson().fromJson(data, ApiResultAccountRemoveVerify.class);
                    Intrinsics.checkNotNullExpressionValue(json, "json");
                    // Fills in the verification code when the server returns one.
                    if (json.getMobileVerifyCode().length() != 0) {
                        try {
                            ((EditText) ((UserRemove) target).findCachedView(ViewIds.user_remove_verify)).setText(json.getMobileVerifyCode());
                        } catch (JsonSyntaxException e) {
                            Toast.makeText(((UserRemove) target).getActivity(), "API的JSON格式错误", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JsonSyntaxException e) {
                    Toast.makeText(((UserRemove) target).getActivity(), "API的JSON格式错误", Toast.LENGTH_LONG).show();
                }
                return Unit.INSTANCE;

            default:
                // Selectors other than 0 and 1 throw a NullPointerException.
                throw null;
        }
    }

}
