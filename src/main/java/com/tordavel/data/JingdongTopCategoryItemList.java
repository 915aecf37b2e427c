/*
 * Holds a list of JingdongItem values with a hasMore flag and a long nextAutoUpdateTime, each
 * stored exactly as its setter receives it.
 */
package com.tordavel.data;

import java.util.Collections;
import java.util.List;

public final class JingdongTopCategoryItemList {
    /**
     * Starts true, so a fresh instance reports hasMore even while items is still the empty default
     * list.
     */
    public boolean hasMore = true;
    public List<JingdongItem> items = Collections.emptyList();
    public long nextAutoUpdateTime;


    public final void setItems(List<JingdongItem> items) {
        this.items = items;
    }

    public final boolean getHasMore() {
        return this.hasMore;
    }

    public final List<JingdongItem> getItems() {
        return this.items;
    }

    public final long getNextAutoUpdateTime() {
        return this.nextAutoUpdateTime;
    }

    public final void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public final void setNextAutoUpdateTime(long nextAutoUpdateTime) {
        this.nextAutoUpdateTime = nextAutoUpdateTime;
    }
}
