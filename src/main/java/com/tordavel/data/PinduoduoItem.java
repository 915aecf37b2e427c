/*
 * Describes one item as three float amounts, four strings and a nested PinduoduoItemUrl. Each is
 * stored unchanged by its setter, with no null or range checks.
 */
package com.tordavel.data;

public final class PinduoduoItem {
    /**
     * The amounts start at 0.0f and are independent, since nothing here derives one from another.
     */
    public float cashback_amount;
    public float coupon_amount;
    public String image = "";
    public String item_id = "";
    public float price;
    public String seller_name = "";
    public String title = "";
    /**
     * Starts null, so getUrls().getUrl() throws NullPointerException until setUrls supplies a
     * PinduoduoItemUrl. This item holds a url pair rather than a single url string.
     */
    public PinduoduoItemUrl urls;


    public final void setImage(String image) {
        this.image = image;
    }

    public final void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public final void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final float getCashback_amount() {
        return this.cashback_amount;
    }

    public final float getCoupon_amount() {
        return this.coupon_amount;
    }

    public final String getImage() {
        return this.image;
    }

    public final String getItem_id() {
        return this.item_id;
    }

    public final float getPrice() {
        return this.price;
    }

    public final String getSeller_name() {
        return this.seller_name;
    }

    public final String getTitle() {
        return this.title;
    }

    public final PinduoduoItemUrl getUrls() {
        return this.urls;
    }

    public final void setCashback_amount(float cashback_amount) {
        this.cashback_amount = cashback_amount;
    }

    public final void setCoupon_amount(float coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public final void setPrice(float price) {
        this.price = price;
    }

    public final void setUrls(PinduoduoItemUrl urls) {
        this.urls = urls;
    }
}
