/*
 * Holds one transfer record: payout account and name, amount, creation time, transfer time and
 * error text. Only created_at is guarded against null and starts empty; the other strings start
 * null and their setters accept null, so callers must null-check those getters.
 */
package com.tordavel.data;

import kotlin.jvm.internal.Intrinsics;

public final class Transfer {

    public String alipayAccount;

    public String alipayRealName;

    /**
     * Primitive float defaulting to 0, so an unset amount reads as 0 rather than null.
     */
    public float amount;

    public String created_at = "";

    public String transferError;

    public String transferTime;

    public final String getAlipayAccount() {
        return alipayAccount;
    }

    public final String getAlipayRealName() {
        return alipayRealName;
    }

    public final float getAmount() {
        return amount;
    }

    public final String getCreated_at() {
        return created_at;
    }

    public final String getTransferError() {
        return transferError;
    }

    public final String getTransferTime() {
        return transferTime;
    }

    public final void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public final void setAlipayRealName(String alipayRealName) {
        this.alipayRealName = alipayRealName;
    }

    public final void setAmount(float amount) {
        this.amount = amount;
    }

    public final void setCreated_at(String created_at) {
        Intrinsics.checkParameterIsNotNull(created_at, "<set-?>");
        this.created_at = created_at;
    }

    public final void setTransferError(String transferError) {
        this.transferError = transferError;
    }

    public final void setTransferTime(String transferTime) {
        this.transferTime = transferTime;
    }
}
