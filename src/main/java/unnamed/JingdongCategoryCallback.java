package unnamed;

import android.widget.Toast;

import com.tordavel.data.ApiResultJingdongTopCategoryList;
import com.tordavel.data.JingdongTopCategories;
import com.tordavel.jingdong.JingdongHome;

import m.d.b.j_2;
import m.d.b.w;
import app.util2.n_2;

/**
 * This is the callback for the Jingdong top-category request. The target must be a JingdongHome,
 * whose h() supplies the toast context.
 */
public final class JingdongCategoryCallback extends n.r.c.i implements n.r.b.b {

    public final int selector;
    public final Object target;

    public JingdongCategoryCallback(int selector, Object target) {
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
                // A null message or data never reaches the toast or the parser, because this
                // branch ends in throw null.
                if (message == null) {
                    n.r.c.h.a("message");
                    throw null;
                }
                Toast.makeText(((JingdongHome) target).h(), message, 1).show();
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
                    ApiResultJingdongTopCategoryList json = new j_2().a(data, ApiResultJingdongTopCategoryList.class);
                    n.r.c.h.a(json, "json");
                    JingdongTopCategories.Companion.getShared().setCategories(json.getCategories());
                    try {
                        JingdongHome.refreshCategories(((JingdongHome) target));
                    } catch (w e) {
                        Toast.makeText(((JingdongHome) target).h(), "API的JSON格式错误", 1).show();
                    }
                } catch (w e) {
                    Toast.makeText(((JingdongHome) target).h(), "API的JSON格式错误", 1).show();
                }
                return n_2.a;

            default:
                // Other selectors throw a NullPointerException.
                throw null;
        }
    }

}
