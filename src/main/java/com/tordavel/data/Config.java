/*
 * Holds one process-wide GlobalConfig inside a mutable static Config instance, which the nested
 * Companion reads and replaces. Replacing either that instance or its config field changes what
 * every later reader of Config.shared sees.
 */
package com.tordavel.data;

public final class Config {
    public static final Companion Companion = new Companion();
    public static Config shared = new Config();
    public GlobalConfig config = new GlobalConfig();

    public final void setConfig(GlobalConfig config) {
        this.config = config;
    }


    public final GlobalConfig getConfig() {
        return this.config;
    }

    public static final class Companion {

        public final Config getShared() {
            return Config.shared;
        }

        public final void setShared(Config config) {
            Config.shared = config;
        }
    }
}
