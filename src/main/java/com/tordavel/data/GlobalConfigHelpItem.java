/*
 * Pairs a title with a url, both starting as empty strings and replaced only through unchecked
 * setters or the public fields.
 */
package com.tordavel.data;

public final class GlobalConfigHelpItem {
    public String title = "";
    public String url = "";


    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUrl() {
        return this.url;
    }
}
