/*
 * Holds one GIF frame, as either a Bitmap or an image name, with its delay. Frames are chained
 * through nextFrame.
 */
package net.prinevan.ad.bean;

import android.graphics.Bitmap;

public class GifFrameBean {

    /**
     * 帧图片
     */
    public Bitmap image;

    /**
     * 延迟时间
     */
    public int delay;

    /**
     * 指向下一帧的指针
     */
    public GifFrameBean nextFrame = null;

    /**
     * Null when the frame is built from a Bitmap; image is null when it is built from a name.
     */
    public String imageName = null;

    /**
     * Frame 构造器
     *
     * @param image
     * @param delay
     */
    public GifFrameBean(Bitmap image, int delay) {
        this.image = image;
        this.delay = delay;
    }

    public GifFrameBean(String imageName, int delay) {
        this.imageName = imageName;
        this.delay = delay;
    }
}
