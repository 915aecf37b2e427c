/*
 * Holds a user's data as one process-wide object: a profile plus lists of Taobao, Jingdong and
 * Pinduoduo orders, transfers, redbags and carts. The static shared instance is read and replaced
 * through Companion, and the profile and each list are replaced whole through setters that reject
 * null. Lists start as an unmodifiable empty list, so code fills them by setting a new list rather
 * than by adding elements.
 */
package com.tordavel.data;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class User {

    /**
     * Built with the marker constructor, passing null; that constructor only delegates to the
     * no-argument one.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Created when the class loads, so getShared does not return null at startup, and setShared
     * rejects null, so it cannot set it to null later.
     */
    public static User shared = new User();

    /**
     * Starts as a fresh UserProfile, whose empty uniqueId makes isGuest true until an id is set.
     */
    public UserProfile profile = new UserProfile();

    public List<TaobaoOrder> taobaoOrders = EmptyList.INSTANCE;

    public List<JingdongOrder> jingdongOrders = EmptyList.INSTANCE;

    public List<PinduoduoOrder> pinduoduoOrders = EmptyList.INSTANCE;

    public List<Transfer> transfers = EmptyList.INSTANCE;

    public List<Redbag> redbags = EmptyList.INSTANCE;

    public List<Cart> carts = EmptyList.INSTANCE;

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final User getShared() {
            return User.shared;
        }

        /**
         * Replaces the instance that every caller sees through getShared; references obtained
         * before the call keep pointing at the old object.
         */
        public final void setShared(User user) {
            Intrinsics.checkParameterIsNotNull(user, "<set-?>");
            User.shared = user;
        }
    }

    public final List<Cart> getCarts() {
        return carts;
    }

    public final List<JingdongOrder> getJingdongOrders() {
        return jingdongOrders;
    }

    public final List<PinduoduoOrder> getPinduoduoOrders() {
        return pinduoduoOrders;
    }

    public final UserProfile getProfile() {
        return profile;
    }

    public final List<Redbag> getRedbags() {
        return redbags;
    }

    public final List<TaobaoOrder> getTaobaoOrders() {
        return taobaoOrders;
    }

    public final List<Transfer> getTransfers() {
        return transfers;
    }

    public final void setCarts(List<Cart> carts) {
        Intrinsics.checkParameterIsNotNull(carts, "<set-?>");
        this.carts = carts;
    }

    public final void setJingdongOrders(List<JingdongOrder> jingdongOrders) {
        Intrinsics.checkParameterIsNotNull(jingdongOrders, "<set-?>");
        this.jingdongOrders = jingdongOrders;
    }

    public final void setPinduoduoOrders(List<PinduoduoOrder> pinduoduoOrders) {
        Intrinsics.checkParameterIsNotNull(pinduoduoOrders, "<set-?>");
        this.pinduoduoOrders = pinduoduoOrders;
    }

    public final void setProfile(UserProfile profile) {
        Intrinsics.checkParameterIsNotNull(profile, "<set-?>");
        this.profile = profile;
    }

    public final void setRedbags(List<Redbag> redbags) {
        Intrinsics.checkParameterIsNotNull(redbags, "<set-?>");
        this.redbags = redbags;
    }

    public final void setTaobaoOrders(List<TaobaoOrder> taobaoOrders) {
        Intrinsics.checkParameterIsNotNull(taobaoOrders, "<set-?>");
        this.taobaoOrders = taobaoOrders;
    }

    public final void setTransfers(List<Transfer> transfers) {
        Intrinsics.checkParameterIsNotNull(transfers, "<set-?>");
        this.transfers = transfers;
    }
}
