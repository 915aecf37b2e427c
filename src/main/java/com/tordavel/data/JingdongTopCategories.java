/*
 * Keeps one shared, replaceable JingdongTopCategories. The nested Companion only reads and writes
 * the static shared field, which is public as well.
 */
package com.tordavel.data;

import java.util.Collections;
import java.util.List;

public final class JingdongTopCategories {
    public static final Companion Companion = new Companion();
    /**
     * Not synchronized or volatile, so a replacement made on one thread has no visibility
     * guarantee for readers on another.
     */
    public static JingdongTopCategories shared = new JingdongTopCategories();
    /**
     * Adding to this default list throws UnsupportedOperationException, so setCategories must
     * supply a mutable list first.
     */
    public List<JingdongTopCategory> categories = Collections.emptyList();

    public final void setCategories(List<JingdongTopCategory> categories) {
        this.categories = categories;
    }

    public final List<JingdongTopCategory> getCategories() {
        return this.categories;
    }

    public static final class Companion {

        public final JingdongTopCategories getShared() {
            return JingdongTopCategories.shared;
        }

        public final void setShared(JingdongTopCategories categories) {
            JingdongTopCategories.shared = categories;
        }
    }
}
