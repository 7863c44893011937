/*
 * Implements ExtractorsFactory: the plain form returns an array from a static library call, while
 * the form taking a Uri and response headers passes itself along to
 * ExtractorFactories.getExtractors.
 */
package app.video.extractor;

import android.net.Uri;

import com.dravivan.sdk.video.exo.extractor.mp4.o_2;
import com.dravivan.sdk.video.exo.extractor.Extractor;
import com.dravivan.sdk.video.exo.extractor.ExtractorsFactory;

import java.util.List;
import java.util.Map;

import app.media.ExtractorFactories;

public final class Mp4ExtractorFactory implements ExtractorsFactory
{

    @Override
    public final Extractor[] createExtractors() {
        return o_2.b();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
        return ExtractorFactories.getExtractors(this, uri, responseHeaders);
    }

}
