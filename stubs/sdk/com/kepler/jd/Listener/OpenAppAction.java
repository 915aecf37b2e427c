// Stand-in for the JD Kepler SDK's OpenAppAction (not served here): the status of opening a url in
// the JD app.
package com.kepler.jd.Listener;

public interface OpenAppAction {
    void onStatus(int status, String url);
}
