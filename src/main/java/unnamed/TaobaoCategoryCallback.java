package unnamed;

import android.widget.Toast;

import com.tordavel.data.ApiResultTaobaoTopCategoryList;
import com.tordavel.data.TaobaoTopCategories;
import com.tordavel.taobao.TaobaoHome;

import m.d.b.j_2;
import m.d.b.w;
import app.util2.n_2;

/**
 * This is the callback for the Taobao top-category request. The target must be a TaobaoHome, whose
 * h() supplies the toast context.
 */
public final class TaobaoCategoryCallback extends n.r.c.i implements n.r.b.b {

    public final int selector;
    public final Object target;

    public TaobaoCategoryCallback(int selector, Object target) {
        super(1);
        this.selector = selector;
        this.target = target;
    }

    // Selector 0 shows an error message, selector 1 handles the category list response.
    @Override
    public final Object a(Object obj) {
        switch (selector) {
            case 0:
                String message = (String) obj;
                // Null input never reaches the toast or the parser, because this branch ends in
                // throw null.
                if (message == null) {
                    n.r.c.h.a("message");
                    throw null;
                }
                Toast.makeText(((TaobaoHome) target).h(), message, 1).show();
                return n_2.a;

            case 1:
                String data = (String) obj;
                if (data == null) {
                    n.r.c.h.a("data");
                    throw null;
                }
                // The categories are stored in the shared holder before the screen is refreshed.
                // If parsing throws w, neither step runs and only the toast appears.
                try {
                    ApiResultTaobaoTopCategoryList json = new j_2().a(data, ApiResultTaobaoTopCategoryList.class);
                    n.r.c.h.a(json, "json");
                    TaobaoTopCategories.Companion.getShared().setCategories(json.getCategories());
                    try {
                        TaobaoHome.refreshCategories(((TaobaoHome) target));
                    } catch (w e) {
                        Toast.makeText(((TaobaoHome) target).h(), "API的JSON格式错误", 1).show();
                    }
                } catch (w e) {
                    Toast.makeText(((TaobaoHome) target).h(), "API的JSON格式错误", 1).show();
                }
                return n_2.a;

            default:
                // Other selectors throw a NullPointerException.
                throw null;
        }
    }

}
