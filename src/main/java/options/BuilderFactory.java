package options;

public abstract class BuilderFactory {
    public static final ConfigBuilder newBuilder(int preset) {
        return new ConfigBuilderImpl(preset);
    }

    // falls back to a preset of 8 when bit 1 of the mask is set
    public static ConfigBuilder newBuilderWithDefaults(int preset, int mask, Object constructorMarker) {
        if ((mask & 1) != 0) {
            preset = 8;
        }
        return newBuilder(preset);
    }
}
