/*
 * Holds a category's name and icon strings, both starting empty; each setter rejects null with an
 * exception, so neither value becomes null through a setter.
 */
package com.tordavel.data;

import kotlin.jvm.internal.Intrinsics;

public final class TaobaoTopCategory {

    public String name = "";

    public String icon = "";

    public final String getIcon() {
        return icon;
    }

    public final String getName() {
        return name;
    }

    public final void setIcon(String icon) {
        Intrinsics.checkParameterIsNotNull(icon, "<set-?>");
        this.icon = icon;
    }

    public final void setName(String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.name = name;
    }
}
