/*
 * A values builder that can also produce a finished Config through build.
 */
package options;

public interface ConfigBuilder extends builder.ValuesBuilder {
    Config build();
}
