package com.android.interest.syslibs.utils.image;

/**
 * Class for full image path of selected image and video
 */
public class ImageItem {
    /**
     * Path of image
     */
    public String path;
    /**
     * Name of image
     */
    public String fileName;
    /**
     * Width of image
     */
    public double width;
    /**
     * Height of image
     */
    public double height;
    /**
     * Size of image
     */
    public long size;
    /**
     * Type of image
     */
    public String type;
    /**
     * Video duration
     */
    public long duration;

}
