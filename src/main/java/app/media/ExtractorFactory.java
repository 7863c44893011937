/*
 * Yields no extractors: a() returns a new zero-length array, and a(uri, headers) routes through
 * ExtractorFactories.getExtractors back to a(), dropping both arguments.
 */
package app.media;

import android.net.Uri;

import com.dravivan.sdk.video.exo.extractor.q_2;
import com.dravivan.sdk.video.exo.extractor.v_2;

import java.util.Map;

/**
 * Extractors factory that provides no extractors.
 */
public final class ExtractorFactory implements v_2 {

  @Override
  public final q_2[] a() {
    return ExtractorFactories.createEmptyExtractors();
  }

  @Override
  public q_2[] a(Uri uri, Map responseHeaders) {
    return ExtractorFactories.getExtractors(this, uri, responseHeaders);
  }
}
