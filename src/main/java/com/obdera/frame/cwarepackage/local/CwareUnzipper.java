/*
 * Extracts cware zip packages into a directory and, for imported packages, stores the decryption
 * key under the name the player looks up. The generic unzip walks every entry, rejects any entry
 * that would resolve outside the destination and skips the manifest; it reports failure as false
 * rather than throwing. The CwareInfo overload runs it first and saves the key only after it
 * succeeds.
 */
package com.obdera.frame.cwarepackage.local;

import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;
import com.obdera.frame.log.LogUtil;
import com.obdera.lib.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压课件包
 */
public class CwareUnzipper {

    /**
     * 把导入的课件包解压到课件目录（清单除外），包内每个视频一个目录。包中的文件用课件的key
     * （按课件标识classId取到并保存）加密，播放器按"课件id+视频id"读取这个key，解压后登记在这个名下
     */
    public static boolean unzip(CwareInfo info, String cwareDir, String zipPath, String deviceId) {
        // deviceId is used only in this log line.
        LogUtil.info("CwareUnzipper", "导入 " + info.getCwareId() + "/" + info.getVideoCode() + " 设备 " + deviceId);
        if (!unzip(zipPath, cwareDir)) {
            return false;
        }
        AppConfig config = AppConfig.getInstance();
        // videoCode passes through StringUtils.normalize before it is joined to the cware id, so
        // the stored name depends on that normalization.
        config.saveCwareKey(info.getCwareId() + StringUtils.normalize(info.getVideoCode()), config.getPersonalKey(info.getClassId()));
        return true;
    }

    /**
     * 解压到目录，条目不能落到目录之外
     */
    public static boolean unzip(String zipPath, String destDir) {
        try {
            // Canonical paths resolve .. segments and links, so the prefix test below compares
            // real locations.
            File dest = new File(destDir).getCanonicalFile();
            ZipFile zip = new ZipFile(zipPath);
            try {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    File target = new File(dest, entry.getName()).getCanonicalFile();
                    // The appended separator stops a sibling such as /data/cw2 from passing as
                    // inside /data/cw. An entry named ../x resolves outside the destination and
                    // makes the whole call return false, leaving any entries already written in
                    // place.
                    if (!target.getPath().startsWith(dest.getPath() + File.separator)) {
                        return false;
                    }
                    if (entry.isDirectory()) {
                        target.mkdirs();
                    } else if (!CwareZipReader.MANIFEST.equals(entry.getName())) {
                        // Parent directories are created because a zip need not list directory
                        // entries before the files inside them.
                        target.getParentFile().mkdirs();
                        copy(zip.getInputStream(entry), new FileOutputStream(target));
                    }
                }
            } finally {
                // Also runs on the early return, so the ZipFile is always closed.
                zip.close();
            }
            return true;
        } catch (IOException e) {
            LogUtil.error("CwareUnzipper", zipPath + " " + e);
            return false;
        }
    }

    /**
     * Closes both streams even when reading or writing fails.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
