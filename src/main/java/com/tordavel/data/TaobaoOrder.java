/*
 * Holds one order record: cashback fields that stay null until set, and text fields (order id,
 * creation time, status category, status, item id, title, image) that start as empty strings. Each
 * text setter rejects null with an exception, while the cashback setters accept null, so only the
 * cashback getters need null checks.
 */
package com.tordavel.data;

import kotlin.jvm.internal.Intrinsics;

public final class TaobaoOrder {

    /**
     * Boxed so that null can mean no cashback value has been set; unboxing it to a primitive float
     * while it is null throws NullPointerException.
     */
    public Float cashback;

    public Integer cashbackPercent;

    /**
     * Kept as a raw string with no parsing here, and null by default.
     */
    public String cashbackUnlockTime;

    /**
     * Starts as an empty string rather than null, so the getters on a fresh order never return
     * null.
     */
    public String orderId = "";

    public String order_create_time = "";

    public String statusCategory = "";

    public String status = "";

    public String item_id = "";

    public String title = "";

    public String image = "";

    public final Float getCashback() {
        return cashback;
    }

    public final void setCashback(Float cashback) {
        this.cashback = cashback;
    }

    public final Integer getCashbackPercent() {
        return cashbackPercent;
    }

    public final void setCashbackPercent(Integer cashbackPercent) {
        this.cashbackPercent = cashbackPercent;
    }

    public final String getCashbackUnlockTime() {
        return cashbackUnlockTime;
    }

    public final void setCashbackUnlockTime(String cashbackUnlockTime) {
        this.cashbackUnlockTime = cashbackUnlockTime;
    }

    public final String getImage() {
        return image;
    }

    public final String getItem_id() {
        return item_id;
    }

    public final String getOrderId() {
        return orderId;
    }

    public final String getOrder_create_time() {
        return order_create_time;
    }

    public final String getStatus() {
        return status;
    }

    public final String getStatusCategory() {
        return statusCategory;
    }

    public final String getTitle() {
        return title;
    }

    public final void setImage(String image) {
        // Rejects null with an exception before the assignment, so values set through setters keep
        // the non-null default's guarantee.
        Intrinsics.checkParameterIsNotNull(image, "<set-?>");
        this.image = image;
    }

    public final void setItem_id(String item_id) {
        Intrinsics.checkParameterIsNotNull(item_id, "<set-?>");
        this.item_id = item_id;
    }

    public final void setOrderId(String orderId) {
        Intrinsics.checkParameterIsNotNull(orderId, "<set-?>");
        this.orderId = orderId;
    }

    public final void setOrder_create_time(String order_create_time) {
        Intrinsics.checkParameterIsNotNull(order_create_time, "<set-?>");
        this.order_create_time = order_create_time;
    }

    public final void setStatus(String status) {
        Intrinsics.checkParameterIsNotNull(status, "<set-?>");
        this.status = status;
    }

    public final void setStatusCategory(String statusCategory) {
        Intrinsics.checkParameterIsNotNull(statusCategory, "<set-?>");
        this.statusCategory = statusCategory;
    }

    public final void setTitle(String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }
}
