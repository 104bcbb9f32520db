package com.android.interest.syslibs.utils.image;

/**
 * 录制视频的参数配置
 */
public class VideoOptions {
    /**
     * Record what is the smallest length of a video can be recorded, less than the time it cannot be saved
     */
    public int minSecond;
    /**
     * Record it is how long the largest video you can record
     */
    public int maxSecond;
    /**
     * Quality of recored video
     * 0：LOW_QUALITY
     * 1：HIGH_QUALITY (default)
     */
    public int quality = 1;
    /**
     * Defaults to 60 seconds, unlike minSecond and maxSecond, which have no initializer and start
     * at 0.
     */
    public int recordVideoSecond = 60;
    /**
     * Support recording video
     */
    public boolean isCamera = false;
    /**
     * Number of video list, default: 1
     */
    public int videoCount = 1;
    /**
     * Whether to re-record an array of views for each folder.
     * Whether re-record the video list on the local video page
     */
    public boolean isRecordSelected = false;
    /**
     * Open the front camera as the default, the default:false
     */
    public boolean isCameraFront = false;
}
