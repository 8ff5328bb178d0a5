/*
 * Chooses a cware's media URL. Any nonzero media type gets audio; type 0 gets the HD video when it
 * is enabled and non-empty, otherwise the normal video. When downloading, each pair prefers its
 * zip URL if one is present.
 */
package com.obdera.frame.cwarepackage.download;

import com.obdera.frame.cwarepackage.Cware;
import com.obdera.lib.util.StringUtils;

/**
 * 按媒体类型选出课件的播放或下载地址
 */
public class DownloadUrlUtil {

    /**
     * @param mediaType    0 视频，其他为音频；视频在 useVideoType 时优先取高清
     * @param downloadType 非空表示下载，有压缩包地址时取压缩包
     * @return 地址，课件没有该类型的地址时为空串
     */
    public static String getVideoUrl(Cware cware, int mediaType, String downloadType) {
        boolean zip = StringUtils.isNotEmpty(downloadType);
        String url;
        if (mediaType != 0) {
            url = pick(zip, cware.getAudioZipUrl(), cware.getAudioUrl());
        } else {
            url = "";
            if (cware.isUseVideoType()) {
                url = pick(zip, cware.getVideoHdZipUrl(), cware.getVideoHdUrl());
            }
            // The HD result is kept whenever either HD URL is non-empty. For example, downloading
            // with an empty HD zip but a set HD URL returns that plain HD URL, not the normal
            // video zip.
            if (StringUtils.isEmpty(url)) {
                url = pick(zip, cware.getVideoZipUrl(), cware.getVideoUrl());
            }
        }
        return url == null ? "" : url;
    }

    private static String pick(boolean zip, String zipUrl, String url) {
        return zip && StringUtils.isNotEmpty(zipUrl) ? zipUrl : url;
    }
}
