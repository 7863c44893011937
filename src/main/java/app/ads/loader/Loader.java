/*
 * Declares one loading operation that takes a source-and-size description plus load parameters and
 * returns an untyped result.
 */
package app.ads.loader;

import app.request.MediaSource;

import app.size.SizeInfo;

import app.load.LoadParams;

public interface Loader
{
    Object load(SourceInfo type, LoadParams params);

    interface SourceInfo
    {

        MediaSource getSource();

        SizeInfo getSize();
    }

}
