/*
 * Carries three strings, each starting empty and each read or replaced through a getter and setter
 * pair with no validation.
 */
package com.tordavel.data;

public final class GlobalConfigAndroid {
    public String apk_url = "";
    public String text = "";
    public String url = "";


    /**
     * Accepts null, so getApk_url may return null after this call despite the empty default.
     */
    public final void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getApk_url() {
        return this.apk_url;
    }

    public final String getText() {
        return this.text;
    }

    public final String getUrl() {
        return this.url;
    }
}
