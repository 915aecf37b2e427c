/*
 * Holds five strings for one Redbag. content, image and title start empty, while effective_time
 * and expire_time start null.
 */
package com.tordavel.data;

public final class Redbag {
    public String content = "";
    /**
     * Both times stay plain strings with no parsing or ordering check, so an expire_time earlier
     * than effective_time is accepted.
     */
    public String effective_time;
    public String expire_time;
    public String image = "";
    public String title = "";


    /**
     * Like every setter here, this accepts null and overrides the empty default.
     */
    public final void setContent(String content) {
        this.content = content;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getContent() {
        return this.content;
    }

    public final String getEffective_time() {
        return this.effective_time;
    }

    public final String getExpire_time() {
        return this.expire_time;
    }

    public final String getImage() {
        return this.image;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setEffective_time(String effective_time) {
        this.effective_time = effective_time;
    }

    public final void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }
}
