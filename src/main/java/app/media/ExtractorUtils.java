package app.media;

import com.dravivan.sdk.video.exo.extractor.f_2;

/**
 * Utility methods for {@link f_2} instances.
 */
public abstract class ExtractorUtils {

    /**
     * Has no effect; the extractor argument is never read.
     */
    public static void attachExtractor(f_2 extractor) {
    }
}
