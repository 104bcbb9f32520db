package com.android.interest.syslibs.utils.image;

/**
 * Every field of this class sets response config of image
 */
public class ImageOptions {

    /**
     * Whether to show camera in image selector activity.
     */
    public boolean isCamera = true;
    /**
     * Set to true to use front-facing camera by default
     */
    public boolean isCameraFront = false;

    /**
     * Whether enable crop after taking a photo or select a image.
     */
    public boolean isCrop = false;
    /**
     * Width of crop
     */
    public int cropW = 1;
    /**
     * Height of crop
     */
    public int cropH = 1;

    /**
     * Total count of selectable images
     */
    public int imageCount;

    /**
     * Support GIF format
     */
    public boolean isGif = false;
    /**
     * Show shape of crop frame is oval
     */
    public boolean showCropCircle = false;
    /**
     * Show frame or not in the crop activity frame
     */
    public boolean showCropFrame = true;
    /**
     * Show grid or not in the crop acitvity
     */
    public boolean showCropGrid = true;
    /**
     * Quality of photo
     */
    public int quality = 90;

    /**
     * whether need to compress
     */
    public boolean isCompress = true;

    /**
     * Record the selected views of all folders.
     */
    public boolean isRecordSelected = false;
    /**
     * whether show images tip
     */
    public boolean showImageTip = false;

}
