/*
 * Holds ad settings made by a Builder and keeps one per integer type in a static map shared by the
 * whole process. Callers build a config, store it with putConfig under a type, and later read it
 * back with getConfig.
 */
package com.brivanix.kuaiya.ws.component.admob;

import android.support.v4.util.SparseArrayCompat;

public class AdConfig {

    private static final SparseArrayCompat<AdConfig> configs = new SparseArrayCompat<>();

    public int width;
    public int height;

    public int mode;

    public int style;

    public String adUnitId;

    public int retryCount;

    public boolean enabled;

    public boolean debug;

    public boolean cached;

    public String[] keywords;

    /**
     * A second put with the same type replaces the first.
     */
    public static void putConfig(int type, AdConfig config) {
        configs.put(type, config);
    }

    /**
     * Returns null when no config was stored for the type.
     */
    public static AdConfig getConfig(int type) {
        return configs.get(type);
    }

    private AdConfig(AdConfig.Builder builder) {
        width = builder.width;
        height = builder.height;
        adUnitId = builder.adUnitId;
        mode = builder.mode;
        style = builder.style;
        retryCount = builder.retryCount;
        enabled = builder.enabled;
        debug = builder.debug;
        cached = builder.cached;
        keywords = builder.keywords;
    }

    public static class Builder {

        public int width;

        public int height;

        public String adUnitId;

        /**
         * Defaults apply unless changed: mode 2, style 0 and retryCount 1. The fields style,
         * retryCount, enabled, debug and cached have no setter and are assigned directly as public
         * fields.
         */
        public int mode = 2;

        public int style = 0;

        public int retryCount = 1;

        public boolean enabled;

        public boolean debug;

        public boolean cached;

        public String[] keywords;

        public Builder(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public AdConfig.Builder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public AdConfig.Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public AdConfig.Builder setKeywords(String[] keywords) {
            this.keywords = keywords;
            return this;
        }

        /**
         * Each call gives a new AdConfig holding the builder's current values.
         */
        public AdConfig build() {
            return new AdConfig(this);
        }
    }
}
