/*
 * Groups app-wide settings into one mutable object: a nested GlobalConfigAndroid, a help list, a
 * GlobalConfigUrl, a paste-board flag and two numbers. Each is read and written through plain
 * accessors with no checks.
 */
package com.tordavel.data;

import java.util.Collections;
import java.util.List;

public final class GlobalConfig {
    /**
     * Starts null, unlike url, so callers of getAndroidUpdate must handle null until
     * setAndroidUpdate runs.
     */
    public GlobalConfigAndroid androidUpdate;
    /**
     * Defaults to true when never set, while referrerRedbagCount and transferMinimum default to 0
     * and 0.0f.
     */
    public boolean enablePasteboard = true;
    /**
     * The default empty list is immutable, so adding to it throws UnsupportedOperationException.
     * setHelp stores the caller's list itself, not a copy.
     */
    public List<GlobalConfigHelpItem> help = Collections.emptyList();
    public int referrerRedbagCount;
    public float transferMinimum;
    public GlobalConfigUrl url = new GlobalConfigUrl();

    public final void setHelp(List<GlobalConfigHelpItem> help) {
        this.help = help;
    }

    public final void setUrl(GlobalConfigUrl url) {
        this.url = url;
    }

    public final GlobalConfigAndroid getAndroidUpdate() {
        return this.androidUpdate;
    }

    public final boolean getEnablePasteboard() {
        return this.enablePasteboard;
    }

    public final List<GlobalConfigHelpItem> getHelp() {
        return this.help;
    }

    public final int getReferrerRedbagCount() {
        return this.referrerRedbagCount;
    }

    public final float getTransferMinimum() {
        return this.transferMinimum;
    }

    public final GlobalConfigUrl getUrl() {
        return this.url;
    }

    public final void setAndroidUpdate(GlobalConfigAndroid androidUpdate) {
        this.androidUpdate = androidUpdate;
    }

    public final void setEnablePasteboard(boolean enablePasteboard) {
        this.enablePasteboard = enablePasteboard;
    }

    public final void setReferrerRedbagCount(int referrerRedbagCount) {
        this.referrerRedbagCount = referrerRedbagCount;
    }

    public final void setTransferMinimum(float transferMinimum) {
        this.transferMinimum = transferMinimum;
    }
}
