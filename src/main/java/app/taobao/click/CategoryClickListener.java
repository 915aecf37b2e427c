/*
 * Handles a tap on a category entry by toggling the parent fragment's selected category, then
 * refreshing the category list adapter.
 */
package app.taobao.click;

import android.view.View;

import com.tordavel.data.TaobaoTopCategory;
import com.tordavel.taobao.TaobaoHome;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryClickListener implements View.OnClickListener {
    public final TaobaoHome.CategoryAdapter owner;
    public final TaobaoTopCategory category;

    @Override
    public final void onClick(View view) {
        // Tapping the selected category again clears the selection
        owner.getParentFragment().selectCategory(
                Intrinsics.areEqual(owner.getParentFragment().getSelectedCategory(), category.getName())
                        ? ""
                        : category.getName());
        // Rebinds every row, not just the tapped one, so the previously selected row is rebound
        // too.
        owner.getParentFragment().categoryRecyclerViewAdapter.notifyDataSetChanged();
    }

    public CategoryClickListener(TaobaoHome.CategoryAdapter owner, TaobaoTopCategory category) {
        this.owner = owner;
        this.category = category;
    }
}
