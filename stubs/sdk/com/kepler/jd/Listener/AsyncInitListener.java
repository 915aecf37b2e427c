// Stand-in for the JD Kepler SDK's AsyncInitListener (not served here): the result of asyncInitSdk.
package com.kepler.jd.Listener;

public interface AsyncInitListener {
    void onSuccess();

    void onFailure();
}
