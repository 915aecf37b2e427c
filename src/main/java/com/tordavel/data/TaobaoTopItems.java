/*
 * Holds a process-wide map from string keys to item lists, reached through the static shared
 * instance on Companion; setShared swaps the whole instance and setCategory2list swaps only the
 * map.
 */
package com.tordavel.data;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TaobaoTopItems {
    public static final Companion Companion = new Companion(null);
    public static TaobaoTopItems shared = new TaobaoTopItems();
    /**
     * LinkedHashMap keeps the keys in insertion order; a map passed to setCategory2list replaces
     * it and keeps whatever ordering that map has.
     */
    public Map<String, TaobaoTopCategoryItemList> category2list = new LinkedHashMap<>();

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final TaobaoTopItems getShared() {
            return TaobaoTopItems.shared;
        }

        public final void setShared(TaobaoTopItems items) {
            Intrinsics.checkParameterIsNotNull(items, "<set-?>");
            TaobaoTopItems.shared = items;
        }
    }

    public final Map<String, TaobaoTopCategoryItemList> getCategory2list() {
        return this.category2list;
    }

    public final void setCategory2list(Map<String, TaobaoTopCategoryItemList> category2list) {
        Intrinsics.checkParameterIsNotNull(category2list, "<set-?>");
        this.category2list = category2list;
    }
}
