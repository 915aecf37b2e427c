/*
 * Describes one item as three float amounts and six strings, each stored unchanged by its setter.
 * Unlike the other item types, it also carries seller_type.
 */
package com.tordavel.data;

public final class TaobaoItem {
    /**
     * The amounts default to 0.0f, and no relation among price, coupon_amount and cashback_amount
     * is computed or enforced here.
     */
    public float cashback_amount;
    public float coupon_amount;
    public String image = "";
    public String item_id = "";
    public float price;
    public String seller_name = "";
    /**
     * A free string starting empty, with no fixed set of seller types checked.
     */
    public String seller_type = "";
    public String title = "";
    /**
     * The only field with no initializer, so getUrl returns null until setUrl runs.
     */
    public String url;


    public final void setImage(String image) {
        this.image = image;
    }

    public final void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public final void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    public final void setSeller_type(String seller_type) {
        this.seller_type = seller_type;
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

    public final String getSeller_type() {
        return this.seller_type;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setCashback_amount(float cashback_amount) {
        this.cashback_amount = cashback_amount;
    }

    public final void setCoupon_amount(float coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    /**
     * A float holds about seven significant decimal digits, so a value such as 0.1 is stored only
     * approximately.
     */
    public final void setPrice(float price) {
        this.price = price;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
