/*
 * Opens a package zip and parses its manifest into CwareInfo objects, returning an empty list
 * instead of throwing on any failure.
 */
package com.obdera.frame.cwarepackage.local;

import com.obdera.frame.log.LogUtil;
import com.obdera.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 读取课件包（zip）中的清单 cware.json：一个数组，每项含 cwareId、cwareName、classId、
 * videoCode、videoName、mediaType、playUrl、chapterId、order
 */
public class CwareZipReader {
    /**
     * CwareUnzipper also uses this name to keep the manifest out of the extracted files.
     */
    public static final String MANIFEST = "cware.json";

    /**
     * @return 清单中的视频，文件损坏或没有清单时为空表
     */
    public static List<CwareInfo> read(String zipPath) {
        List<CwareInfo> list = new ArrayList<CwareInfo>();
        try {
            ZipFile zip = new ZipFile(zipPath);
            try {
                ZipEntry entry = zip.getEntry(MANIFEST);
                if (entry != null) {
                    JSONArray array = new JSONArray(StringUtils.streamToString(zip.getInputStream(entry)));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        // cwareId and videoCode use getString and throw when missing, while the
                        // other fields default to an empty string or 0. One entry without a
                        // required field therefore fails the whole read.
                        list.add(new CwareInfo(o.getString("cwareId"), o.optString("cwareName"),
                                o.optString("classId"), o.getString("videoCode"), o.optString("videoName"),
                                o.optInt("mediaType"), o.optString("playUrl"), o.optString("chapterId"),
                                o.optInt("order")));
                    }
                }
            } finally {
                zip.close();
            }
        } catch (Exception e) {
            LogUtil.error("CwareZipReader", zipPath + " " + e);
            // Entries parsed before the failure are dropped, so callers never get a partial list.
            list.clear();
        }
        return list;
    }
}
