/*
 * Holds one video entry of a cware package manifest as read by CwareZipReader; it has only
 * getters, so its fields are fixed once it is built.
 */
package com.obdera.frame.cwarepackage.local;

/**
 * 课件包清单（cware.json）中的一个视频
 */
public class CwareInfo {
    private String cwareId;
    private String cwareName;
    private String classId;
    private String videoCode;
    private String videoName;
    private int mediaType;
    private String playUrl;
    private String chapterId;
    private int order;

    /**
     * Package-private, so instances are made only inside this package. CwareZipReader fills
     * missing optional fields with empty strings and 0.
     */
    CwareInfo(String cwareId, String cwareName, String classId, String videoCode, String videoName,
              int mediaType, String playUrl, String chapterId, int order) {
        this.cwareId = cwareId;
        this.cwareName = cwareName;
        this.classId = classId;
        this.videoCode = videoCode;
        this.videoName = videoName;
        this.mediaType = mediaType;
        this.playUrl = playUrl;
        this.chapterId = chapterId;
        this.order = order;
    }

    public String getCwareId() {
        return cwareId;
    }

    public String getCwareName() {
        return cwareName;
    }

    public String getClassId() {
        return classId;
    }

    public String getVideoCode() {
        return videoCode;
    }

    public String getVideoName() {
        return videoName;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getChapterId() {
        return chapterId;
    }

    public int getOrder() {
        return order;
    }
}
