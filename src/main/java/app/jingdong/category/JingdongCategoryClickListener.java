/*
 * Handles a tap on one top-level category by toggling its name as the fragment's selection, then
 * redrawing the fragment's category list.
 */
package app.jingdong.category;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tordavel.data.JingdongTopCategory;
import com.tordavel.jingdong.JingdongHome;

import kotlin.jvm.internal.Intrinsics;

public final class JingdongCategoryClickListener implements View.OnClickListener {

    public final JingdongHome.CategoryAdapter holder;
    public final JingdongTopCategory category;

    public JingdongCategoryClickListener(JingdongHome.CategoryAdapter holder, JingdongTopCategory jingdongTopCategory) {
        this.holder = holder;
        category = jingdongTopCategory;
    }

    @Override
    public final void onClick(View it) {
        // Tapping the already selected category clears the selection
        holder.parentFragment.selectCategory(Intrinsics.areEqual(holder.parentFragment.selectedCategory, category.getName()) ? "" : category.getName());
        RecyclerView.Adapter<?> recyclerViewAdapter = holder.parentFragment.categoryRecyclerViewAdapter;
        // Throwing null raises a NullPointerException, so a missing adapter ends the tap after the
        // selection has already changed.
        if (recyclerViewAdapter == null)
            throw null;
        recyclerViewAdapter.notifyDataSetChanged();
    }

}
