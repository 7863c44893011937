/*
 * Each method ignores its arguments: getMetadataSource and getMetadataBytes always return null,
 * and attachMetadata returns without doing anything.
 */
package app.metadata;

import com.dravivan.sdk.video.exo.M;
import com.dravivan.sdk.video.exo.i0_2;
import com.dravivan.sdk.video.exo.metadata.b_2;

public abstract class MetadataHelper {
    public static M getMetadataSource(b_2 metadata) {
        return null;
    }

    public static byte[] getMetadataBytes(b_2 metadata) {
        return null;
    }

    public static void attachMetadata(b_2 metadata, i0_2 formatBuilder) {
    }
}
