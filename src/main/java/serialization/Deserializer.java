/*
 * Reading contract: a serial descriptor plus decoding one value from a Decoder.
 */
package serialization;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;

public interface Deserializer {
    SerialDescriptor getDescriptor();

    Object deserialize(Decoder decoder);
}
