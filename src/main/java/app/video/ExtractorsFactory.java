/*
 * Supplies extractor arrays: a() with no arguments returns what the static b() in the amr package
 * builds, and the URI form hands this factory, the URI and the map to
 * ExtractorFactories.getExtractors.
 */
package app.video;

import android.net.Uri;

import com.dravivan.sdk.video.exo.extractor.q_2;
import com.dravivan.sdk.video.exo.extractor.v_2;

import java.util.Map;

import app.media.ExtractorFactories;

public final class ExtractorsFactory implements v_2 {

    @Override
    public final q_2[] a() {
        return com.dravivan.sdk.video.exo.extractor.amr.a_2.b();
    }

    @Override
    public q_2[] a(Uri uri, Map map) {
        return ExtractorFactories.getExtractors(this, uri, map);
    }
}
