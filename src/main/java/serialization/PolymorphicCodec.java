/*
 * Converts values to and from strings using a supplied strategy or deserializer.
 */
package serialization;

public interface PolymorphicCodec extends ClassHolder {
    Object decodePolymorphic(Deserializer deserializer, String input);

    String encodePolymorphic(SerializerStrategy strategy, Object input);
}
