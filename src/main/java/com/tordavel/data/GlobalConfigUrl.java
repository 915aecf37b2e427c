/*
 * Holds two strings, privacyPolicy and termsOfUse. GlobalConfig creates one of these by default,
 * so its getUrl is not null unless setUrl passes null.
 */
package com.tordavel.data;

public final class GlobalConfigUrl {
    public String privacyPolicy = "";
    public String termsOfUse = "";


    public final void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public final void setTermsOfUse(String termsOfUse) {
        this.termsOfUse = termsOfUse;
    }

    public final String getPrivacyPolicy() {
        return this.privacyPolicy;
    }

    public final String getTermsOfUse() {
        return this.termsOfUse;
    }
}
