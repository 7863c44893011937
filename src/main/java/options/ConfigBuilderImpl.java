/*
 * Hands true plus the preset to the base builder; build wraps its collected values in a
 * ConfigImpl.
 */
package options;

import builder.BaseConfigBuilder;

public final class ConfigBuilderImpl extends BaseConfigBuilder implements ConfigBuilder {
    public ConfigBuilderImpl(int preset) {
        super(true, preset);
    }

    @Override
    public Config build() {
        return new ConfigImpl(this.getValues());
    }
}
