/*
 * Pairs two strings, url and url_app, both empty by default. The setters store any value,
 * including null, without checks.
 */
package com.tordavel.data;

public final class PinduoduoItemUrl {
    public String url = "";
    public String url_app = "";


    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setUrl_app(String url_app) {
        this.url_app = url_app;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getUrl_app() {
        return this.url_app;
    }
}
