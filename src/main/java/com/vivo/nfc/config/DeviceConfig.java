/*
 * Holds a fixed set of device settings (name, level, enabled flag and a default marker) that are
 * filled in through the fluent Builder, whose build() copies its fields into a new instance. The
 * default marker is never set on its own; only setLevel derives it from the level.
 */
package com.vivo.nfc.config;

public class DeviceConfig {
    private final boolean isDefault;
    private final boolean enabled;
    private final String name;
    private final int level;

    /**
     * Reads each builder field once, so changes made to the builder after build() do not reach
     * this instance.
     */
    public DeviceConfig(Builder builder) {
        this.isDefault = builder.isDefaultLevel;
        this.enabled = builder.enabled;
        this.name = builder.name;
        this.level = builder.level;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDefaultConfig() {
        return isDefault;
    }

    public static final class Builder {
        private boolean isDefaultLevel;
        private boolean enabled;
        private String name;
        private int level;


        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public DeviceConfig build() {
            return new DeviceConfig(this);
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * For example, setLevel(0) makes isDefaultConfig() true and setLevel(3) makes it false; if
         * setLevel is never called, level stays 0 but the default marker stays false.
         */
        public Builder setLevel(int level) {
            // 等级为 0 时视为默认配置
            isDefaultLevel = level == 0;
            this.level = level;
            return this;
        }
    }
}
