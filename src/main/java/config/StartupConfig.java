/*
 * Immutable once built. A Builder whose setEnabled is never called builds a config with enabled
 * false, the boolean default.
 */
package config;

/** Settings of the start-up tracer (ColdStartTracer). */
public class StartupConfig {
    public final boolean enabled;

    private StartupConfig(boolean enabled) {
        this.enabled = enabled;
    }

    public static class Builder {
        private boolean enabled;

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public StartupConfig build() {
            return new StartupConfig(enabled);
        }
    }
}
