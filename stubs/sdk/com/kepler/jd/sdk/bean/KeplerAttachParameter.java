// Stand-in for the JD Kepler SDK's KeplerAttachParameter (not served here): the extra parameters
// passed along when opening a url; the app sets none.
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
