/*
 * Defines a contract pairing a kotlinx descriptor with writing an object through an Encoder.
 */
package serialization;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Encoder;

public interface SerializerStrategy {
    SerialDescriptor getDescriptor();

    void serialize(Encoder encoder, Object data);
}
