/*
 * Holds one user's account and cashback figures: ids, token, mobile number, payout account,
 * per-platform locked and ready cashback, and the amount already transferred. Three derived
 * getters combine these: ready cashback is net of transfers, and the total adds the transferred
 * amount back, so it equals the sum of the six per-platform values. isGuest depends only on
 * uniqueId, which starts empty.
 */
package com.tordavel.data;

import kotlin.jvm.internal.Intrinsics;

public final class UserProfile {

    /**
     * Null by default and its setter does no check, unlike the empty-string fields that follow.
     */
    public String alipayAccount;

    public String alipayRealName;

    /**
     * Starts empty, and setApiToken rejects null.
     */
    public String apiToken = "";

    public float cashbackTransferred;

    /**
     * Sums the three per-platform locked amounts; for 2.0 + 1.5 + 0.0 it returns 3.5. Nothing is
     * subtracted, so transfers do not reduce it.
     */
    public final float getCashbackLocked() {
        return this.taobaoCashbackLocked + this.jingdongCashbackLocked + this.pinduoduoCashbackLocked;
    }

    /**
     * Sums the three ready amounts and subtracts cashbackTransferred; with ready values 6, 3 and 1
     * and 4 transferred, it returns 6. The result goes negative if more has been transferred than
     * is ready.
     */
    public final float getCashbackReady() {
        return ((this.taobaoCashbackReady + this.jingdongCashbackReady) + this.pinduoduoCashbackReady) - this.cashbackTransferred;
    }

    /**
     * Adds cashbackTransferred back after getCashbackReady removed it. With locked 3.5, ready
     * values totalling 10 and 4 transferred, this gives 3.5 + 6 + 4 = 13.5, the plain sum of all
     * six platform values; float rounding can make it differ slightly.
     */
    public final float getCashbackTotal() {
        return (getCashbackLocked() + getCashbackReady()) + this.cashbackTransferred;
    }

    public boolean hasReferrer;

    public float jingdongCashbackLocked;

    public float jingdongCashbackReady;

    public String mobileCountryCode = "";

    public String mobileNumber = "";

    public float pinduoduoCashbackLocked;

    public float pinduoduoCashbackReady;

    public float taobaoCashbackLocked;

    public float taobaoCashbackReady;

    /**
     * Empty by default; isGuest treats a zero-length id as a guest, so a new profile counts as a
     * guest until setUniqueId stores a non-empty id.
     */
    public String uniqueId = "";

    public boolean isAdmin;

    public final String getAlipayAccount() {
        return alipayAccount;
    }

    public final String getAlipayRealName() {
        return alipayRealName;
    }

    public final String getApiToken() {
        return apiToken;
    }

    public final float getCashbackTransferred() {
        return cashbackTransferred;
    }

    public final boolean getHasReferrer() {
        return hasReferrer;
    }

    public final float getJingdongCashbackLocked() {
        return jingdongCashbackLocked;
    }

    public final float getJingdongCashbackReady() {
        return jingdongCashbackReady;
    }

    public final String getMobileCountryCode() {
        return mobileCountryCode;
    }

    public final String getMobileNumber() {
        return mobileNumber;
    }

    public final float getPinduoduoCashbackLocked() {
        return pinduoduoCashbackLocked;
    }

    public final float getPinduoduoCashbackReady() {
        return pinduoduoCashbackReady;
    }

    public final float getTaobaoCashbackLocked() {
        return taobaoCashbackLocked;
    }

    public final float getTaobaoCashbackReady() {
        return taobaoCashbackReady;
    }

    public final String getUniqueId() {
        return uniqueId;
    }

    public final boolean isAdmin() {
        return isAdmin;
    }

    public final boolean isGuest() {
        return uniqueId.length() == 0;
    }

    public final void setAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public final void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public final void setAlipayRealName(String alipayRealName) {
        this.alipayRealName = alipayRealName;
    }

    public final void setApiToken(String apiToken) {
        Intrinsics.checkParameterIsNotNull(apiToken, "<set-?>");
        this.apiToken = apiToken;
    }

    public final void setCashbackTransferred(float cashbackTransferred) {
        this.cashbackTransferred = cashbackTransferred;
    }

    public final void setHasReferrer(boolean hasReferrer) {
        this.hasReferrer = hasReferrer;
    }

    public final void setJingdongCashbackLocked(float jingdongCashbackLocked) {
        this.jingdongCashbackLocked = jingdongCashbackLocked;
    }

    public final void setJingdongCashbackReady(float jingdongCashbackReady) {
        this.jingdongCashbackReady = jingdongCashbackReady;
    }

    public final void setMobileCountryCode(String mobileCountryCode) {
        Intrinsics.checkParameterIsNotNull(mobileCountryCode, "<set-?>");
        this.mobileCountryCode = mobileCountryCode;
    }

    public final void setMobileNumber(String mobileNumber) {
        Intrinsics.checkParameterIsNotNull(mobileNumber, "<set-?>");
        this.mobileNumber = mobileNumber;
    }

    public final void setPinduoduoCashbackLocked(float pinduoduoCashbackLocked) {
        this.pinduoduoCashbackLocked = pinduoduoCashbackLocked;
    }

    public final void setPinduoduoCashbackReady(float pinduoduoCashbackReady) {
        this.pinduoduoCashbackReady = pinduoduoCashbackReady;
    }

    public final void setTaobaoCashbackLocked(float taobaoCashbackLocked) {
        this.taobaoCashbackLocked = taobaoCashbackLocked;
    }

    public final void setTaobaoCashbackReady(float taobaoCashbackReady) {
        this.taobaoCashbackReady = taobaoCashbackReady;
    }

    public final void setUniqueId(String uniqueId) {
        Intrinsics.checkParameterIsNotNull(uniqueId, "<set-?>");
        this.uniqueId = uniqueId;
    }
}
