/*
 * Serializable holder for one courseware video's identity, media addresses, download state and
 * playback state. Shared fields have plain accessors, while each concrete courseware kind
 * implements abstract accessors for title, type, ratings, URL and other descriptive text. Being
 * Serializable lets an instance travel in an Intent extra or a Bundle, which also requires every
 * subclass field to be serializable.
 */
package com.obdera.frame.cwarepackage;

import java.io.Serializable;

/**
 * 课件（视频）信息：地址、大小、下载状态和本地路径
 */
public abstract class Cware implements Serializable {

    private String cwareId; // 课件ID
    private String videoId; // 视频ID
    private String videoName; // 视频名称
    private String partVideoName; // 分段视频名称
    private String nodeId; // 节点ID
    /**
     * length is in seconds while lastPlayPosition is in milliseconds, so comparing them needs a
     * factor of 1000: a 600-second video ends at position 600000.
     */
    private int length; // 播放时长（秒）
    private int mediaType; // 媒体类型：0 视频，1 音频
    /**
     * size and downloadSize are ints, so they hold at most Integer.MAX_VALUE bytes, a little under
     * 2 GB.
     */
    private int size; // 文件总大小（字节）
    private int downloadSize; // 已下载大小（字节）
    /**
     * No constants are defined for these status codes here, so code that branches on
     * downloadStatus compares against the listed numbers directly.
     */
    private int downloadStatus; // 下载状态：0 未下载，1 已下载，3 下载中，4 暂停
    private String localPath; // 下载后的本地目录
    /**
     * Holds the single address picked for the current download, kept apart from the six source
     * addresses below.
     */
    private String downloadUrl; // 本次下载的地址
    private boolean useVideoType; // 是否按课件设置的视频类型下载
    /**
     * Three direct addresses (video, audio, HD video) and three zip-package addresses for the same
     * three kinds.
     */
    private String videoUrl; // 视频地址
    private String audioUrl; // 音频地址
    private String videoHdUrl; // 高清视频地址
    private String videoZipUrl; // 视频压缩包地址
    private String audioZipUrl; // 音频压缩包地址
    private String videoHdZipUrl; // 高清视频压缩包地址
    private boolean watched; // 是否看过
    /**
     * Kept in milliseconds, unlike length, which is in seconds.
     */
    private int lastPlayPosition; // 上次播放位置（毫秒）
    private int favorite; // 是否收藏
    /**
     * playProgress is a fractional percentage of playback, while percent below is a whole-number
     * percentage of download.
     */
    private double playProgress; // 播放进度（百分比）
    private int percent; // 下载进度（百分比）
    private boolean paused; // 是否已暂停
    private boolean unzipping; // 是否解压中

    /**
     * The accessors store and return values as given, with no checks on range or null.
     */
    public String getCwareId() {
        return cwareId;
    }

    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getPartVideoName() {
        return partVideoName;
    }

    public void setPartVideoName(String partVideoName) {
        this.partVideoName = partVideoName;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(int downloadSize) {
        this.downloadSize = downloadSize;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isUseVideoType() {
        return useVideoType;
    }

    public void setUseVideoType(boolean useVideoType) {
        this.useVideoType = useVideoType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getVideoHdUrl() {
        return videoHdUrl;
    }

    public void setVideoHdUrl(String videoHdUrl) {
        this.videoHdUrl = videoHdUrl;
    }

    public String getVideoZipUrl() {
        return videoZipUrl;
    }

    public void setVideoZipUrl(String videoZipUrl) {
        this.videoZipUrl = videoZipUrl;
    }

    public String getAudioZipUrl() {
        return audioZipUrl;
    }

    public void setAudioZipUrl(String audioZipUrl) {
        this.audioZipUrl = audioZipUrl;
    }

    public String getVideoHdZipUrl() {
        return videoHdZipUrl;
    }

    public void setVideoHdZipUrl(String videoHdZipUrl) {
        this.videoHdZipUrl = videoHdZipUrl;
    }

    public boolean isWatched() {
        return watched;
    }

    public int getLastPlayPosition() {
        return lastPlayPosition;
    }

    public void setLastPlayPosition(int lastPlayPosition) {
        this.lastPlayPosition = lastPlayPosition;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public void setPlayProgress(double playProgress) {
        this.playProgress = playProgress;
    }

    /**
     * Whole-number download percentage kept apart from downloadSize and size: for size 200 and
     * downloadSize 50 the matching value would be 25, but this class neither computes nor checks
     * it.
     */
    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isUnzipping() {
        return unzipping;
    }

    /*
     * 以下由具体课件类型实现
     */
    public abstract String getCwareTitle();

    /**
     * The abstract pairs leave storage to each subclass, which decides where these descriptive
     * values are kept and may derive them from its own data.
     */
    public abstract void setCwareTitle(String cwareTitle);

    public abstract String getCwareType();

    public abstract void setCwareType(String cwareType);

    public abstract String getCwareSubtitle();

    public abstract void setCwareSubtitle(String cwareSubtitle);

    public abstract int getPlayStatus();

    public abstract void setPlayStatus(int playStatus);

    public abstract int getWatchCount();

    public abstract void setWatchCount(int watchCount);

    public abstract int getRank();

    public abstract void setRank(int rank);

    public abstract int getScore();

    public abstract void setScore(int score);

    public abstract String getCwareUrl();

    public abstract void setCwareUrl(String cwareUrl);

    public abstract String getCwareExtra();

    public abstract void setCwareExtra(String cwareExtra);

    public abstract String getCwareTag();

    public abstract void setCwareTag(String cwareTag);

    public abstract String getCwareLevel();

    public abstract void setCwareLevel(String cwareLevel);

    public abstract String getCwareAuthor();

    public abstract void setCwareAuthor(String cwareAuthor);
}
