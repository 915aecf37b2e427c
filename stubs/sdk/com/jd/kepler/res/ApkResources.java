// Stand-in for the JD Kepler SDK's ApkResources (not served here): the SDK's own texts by name.
package com.jd.kepler.res;

import java.util.Collections;
import java.util.Map;

public class ApkResources {
    private static final ApkResources singleton = new ApkResources();
    private final Map<String, String> strings = Collections.singletonMap("kepler_check_net", "网络连接失败，请检查网络设置");

    public static ApkResources getSingleton() {
        return singleton;
    }

    public String getString(String name) {
        return strings.get(name);
    }
}
