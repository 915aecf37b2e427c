package unnamed;

import android.widget.Toast;

import com.tordavel.data.ApiResultTaobaoTopCategoryList;
import com.tordavel.data.TaobaoTopCategories;
import com.tordavel.taobao.TaobaoHome;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * This is the callback for the Taobao top-category request. The target must be a TaobaoHome, whose
 * getActivity() supplies the toast context.
 */
public final class TaobaoCategoryCallback extends Lambda implements Function1 {

    public final int selector;
    public final Object target;

    public TaobaoCategoryCallback(int selector, Object target) {
        super(1);
        this.selector = selector;
        this.target = target;
    }

    // Selector 0 shows an error message, selector 1 handles the category list response.
    @Override
    public final Object invoke(Object obj) {
        switch (selector) {
            case 0:
                String message = (String) obj;
                // Null input never reaches the toast or the parser, because this branch ends in
                // throw null.
                if (message == null) {
                    Intrinsics.checkNotNullParameter(message, "message");
                    throw null;
                }
                Toast.makeText(((TaobaoHome) target).getActivity(), message, Toast.LENGTH_LONG).show();
                return Unit.INSTANCE;

            case 1:
                String data = (String) obj;
                if (data == null) {
                    Intrinsics.checkNotNullParameter(data, "data");
                    throw null;
                }
                // The categories are stored in the shared holder before the screen is refreshed.
                // If parsing throws JsonSyntaxException, neither step runs and only the toast appears.
                try {
                    ApiResultTaobaoTopCategoryList json = new Gson().fromJson(data, ApiResultTaobaoTopCategoryList.class);
                    Intrinsics.checkNotNullExpressionValue(json, "json");
                    TaobaoTopCategories.Companion.getShared().setCategories(json.getCategories());
                    try {
                        ((TaobaoHome) target).refreshCategories();
                    } catch (JsonSyntaxException e) {
                        Toast.makeText(((TaobaoHome) target).getActivity(), "API的JSON格式错误", Toast.LENGTH_LONG).show();
                    }
                } catch (JsonSyntaxException e) {
                    Toast.makeText(((TaobaoHome) target).getActivity(), "API的JSON格式错误", Toast.LENGTH_LONG).show();
                }
                return Unit.INSTANCE;

            default:
                // Other selectors throw a NullPointerException.
                throw null;
        }
    }

}
