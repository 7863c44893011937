/*
 * Supplies extractors through the ExtractorsFactory interface: the no-argument form returns the
 * array from a static library call, and the Uri-and-headers form hands off to ExtractorFactories.
 */
package app.video.extractor;

import android.net.Uri;

import com.dravivan.sdk.video.exo.extractor.mp4.r_2;
import com.dravivan.sdk.video.exo.extractor.Extractor;
import com.dravivan.sdk.video.exo.extractor.ExtractorsFactory;

import java.util.List;
import java.util.Map;

import app.media.ExtractorFactories;

public final class Mp3ExtractorFactory implements ExtractorsFactory {

  @Override
  public final Extractor[] createExtractors() {
    return r_2.e();
  }

  @Override
  public Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
    return ExtractorFactories.getExtractors(this, uri, responseHeaders);
  }

}
