/*
 * Declares cache checks on a file, one for cached and one for playable, and a download that takes
 * two strings, a target file and a MediaStream.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.MediaStream;

import java.io.File;

import async.LoadParams;

/**
 * 媒体缓存接口
 */
public interface MediaCache {
    boolean isCached(File file);

    boolean isPlayable(File file);

    Object downloadMedia(String str, File file, String str2, MediaStream stream, LoadParams loadParams);
}
