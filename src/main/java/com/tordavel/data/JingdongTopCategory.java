/*
 * Holds a category's icon and name strings, both empty by default, through unchecked getters and
 * setters that accept null.
 */
package com.tordavel.data;

public final class JingdongTopCategory {
    public String icon = "";
    public String name = "";


    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final String getName() {
        return this.name;
    }
}
