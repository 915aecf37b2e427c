/*
 * Holds a process-wide list of top categories. The static shared instance is reached through
 * Companion and can be swapped whole with setShared, while setCategories replaces its list.
 */
package com.tordavel.data;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TaobaoTopCategories {

    public static final Companion Companion = new Companion(null);

    public static TaobaoTopCategories shared = new TaobaoTopCategories();

    /**
     * Starts as Kotlin's shared empty list, which cannot be modified, so new categories must be
     * stored by setting a new list.
     */
    public List<TaobaoTopCategory> categories = EmptyList.INSTANCE;

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final TaobaoTopCategories getShared() {
            return TaobaoTopCategories.shared;
        }

        public final void setShared(TaobaoTopCategories categories) {
            Intrinsics.checkParameterIsNotNull(categories, "<set-?>");
            TaobaoTopCategories.shared = categories;
        }
    }

    public final List<TaobaoTopCategory> getCategories() {
        return categories;
    }

    public final void setCategories(List<TaobaoTopCategory> categories) {
        Intrinsics.checkParameterIsNotNull(categories, "<set-?>");
        this.categories = categories;
    }
}
