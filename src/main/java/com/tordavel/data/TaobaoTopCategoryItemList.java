/*
 * Holds an item list together with a flag for whether more items are available and a next
 * auto-update time; only the list setter rejects null.
 */
package com.tordavel.data;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class TaobaoTopCategoryItemList {

    /**
     * An unmodifiable empty list by default, so replace it through setItems rather than adding to
     * it.
     */
    public List<TaobaoItem> items = EmptyList.INSTANCE;

    public long nextAutoUpdateTime;

    /**
     * Starts true, so a new list that is still empty reports that more items may follow.
     */
    public boolean hasMore = true;

    public final boolean getHasMore() {
        return hasMore;
    }

    public final List<TaobaoItem> getItems() {
        return items;
    }

    public final long getNextAutoUpdateTime() {
        return nextAutoUpdateTime;
    }

    public final void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public final void setItems(List<TaobaoItem> items) {
        Intrinsics.checkParameterIsNotNull(items, "<set-?>");
        this.items = items;
    }

    public final void setNextAutoUpdateTime(long nextAutoUpdateTime) {
        this.nextAutoUpdateTime = nextAutoUpdateTime;
    }
}
