/*
 * Records one order in ten fields with plain accessors. The seven strings default to empty, while
 * cashback, cashbackPercent and cashbackUnlockTime default to null.
 */
package com.tordavel.data;

public final class PinduoduoOrder {
    /**
     * Boxed Float and Integer let a missing value stay null. Unboxing either while null, as in
     * float c = getCashback(), throws NullPointerException, so check for null first.
     */
    public Float cashback;
    public Integer cashbackPercent;
    /**
     * Has no initializer, so this is the one string that can be null on a fresh instance, and it
     * is never parsed here.
     */
    public String cashbackUnlockTime;
    public String image = "";
    public String item_id = "";
    public String orderId = "";
    public String order_create_time = "";
    /**
     * No fixed set of values is enforced for status or statusCategory, and setting one does not
     * change the other, so callers must keep them consistent.
     */
    public String status = "";
    public String statusCategory = "";
    public String title = "";


    public final void setImage(String image) {
        this.image = image;
    }

    public final void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public final void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public final void setOrder_create_time(String order_create_time) {
        this.order_create_time = order_create_time;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setStatusCategory(String statusCategory) {
        this.statusCategory = statusCategory;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final Float getCashback() {
        return this.cashback;
    }

    public final Integer getCashbackPercent() {
        return this.cashbackPercent;
    }

    public final String getCashbackUnlockTime() {
        return this.cashbackUnlockTime;
    }

    public final String getImage() {
        return this.image;
    }

    public final String getItem_id() {
        return this.item_id;
    }

    public final String getOrderId() {
        return this.orderId;
    }

    public final String getOrder_create_time() {
        return this.order_create_time;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getStatusCategory() {
        return this.statusCategory;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setCashback(Float cashback) {
        this.cashback = cashback;
    }

    public final void setCashbackPercent(Integer cashbackPercent) {
        this.cashbackPercent = cashbackPercent;
    }

    public final void setCashbackUnlockTime(String cashbackUnlockTime) {
        this.cashbackUnlockTime = cashbackUnlockTime;
    }
}
