/*
 * Shares one replaceable PinduoduoTopItems through a public static field, which the nested
 * Companion reads and writes. Its map links string keys to PinduoduoTopCategoryItemList values.
 */
package com.tordavel.data;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PinduoduoTopItems {
    public static final Companion Companion = new Companion();
    /**
     * No synchronization guards this field, so replacing it from one thread is not guaranteed to
     * be visible to readers on another.
     */
    public static PinduoduoTopItems shared = new PinduoduoTopItems();
    public Map<String, PinduoduoTopCategoryItemList> category2list = new LinkedHashMap<>();


    public final void setCategory2list(Map<String, PinduoduoTopCategoryItemList> category2list) {
        this.category2list = category2list;
    }

    public final Map<String, PinduoduoTopCategoryItemList> getCategory2list() {
        return this.category2list;
    }

    public static final class Companion {

        public final PinduoduoTopItems getShared() {
            return PinduoduoTopItems.shared;
        }

        public final void setShared(PinduoduoTopItems items) {
            PinduoduoTopItems.shared = items;
        }
    }
}
