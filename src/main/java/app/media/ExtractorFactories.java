/*
 * Helpers over v_2: getExtractors ignores the URI and headers and returns the factory's
 * no-argument a(), and createEmptyExtractors returns a new zero-length q_2 array.
 */
package app.media;

import android.net.Uri;

import com.dravivan.sdk.video.exo.extractor.q_2;
import com.dravivan.sdk.video.exo.extractor.v_2;

import java.util.Map;

/**
 * Static helpers for {@link v_2} implementations.
 */
public abstract class ExtractorFactories {
  static {
    // Triggers initialization of v_2.
    int value = v_2.e;
  }

  public static q_2[] getExtractors(
          v_2 extractorFactory, Uri uri, Map responseHeaders) {
    return extractorFactory.a();
  }


  public static q_2[] createEmptyExtractors() {
    return new q_2[0];
  }
}
