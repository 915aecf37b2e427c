/*
 * Shares one replaceable JingdongTopItems through a static field that the nested Companion reads
 * and writes. Its map links string keys to JingdongTopCategoryItemList values.
 */
package com.tordavel.data;

import java.util.LinkedHashMap;
import java.util.Map;

public final class JingdongTopItems {
    public static final Companion Companion = new Companion();
    public static JingdongTopItems shared = new JingdongTopItems();
    /**
     * LinkedHashMap keeps insertion order for iteration, but a map passed to setCategory2list may
     * not.
     */
    public Map<String, JingdongTopCategoryItemList> category2list = new LinkedHashMap<>();


    public final void setCategory2list(Map<String, JingdongTopCategoryItemList> category2list) {
        this.category2list = category2list;
    }

    public final Map<String, JingdongTopCategoryItemList> getCategory2list() {
        return this.category2list;
    }

    public static final class Companion {

        public final JingdongTopItems getShared() {
            return JingdongTopItems.shared;
        }

        public final void setShared(JingdongTopItems items) {
            JingdongTopItems.shared = items;
        }
    }
}
