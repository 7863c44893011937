package options;

public abstract class BuilderFactory {
    public static final ConfigBuilder newBuilder(int i) {
        return new ConfigBuilderImpl(i);
    }

    // falls back to a preset of 8 when bit 1 of the mask is set
    public static ConfigBuilder newBuilderWithDefaults(int i, int mask, Object constructorMarker) {
        if ((mask & 1) != 0) {
            i = 8;
        }
        return newBuilder(i);
    }
}
