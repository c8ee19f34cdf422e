/*
 * Describes one named image and loads it lazily into the Resources cache on first use, scaled as
 * resizeOption says. With clear set, getImage is one-shot: it returns the bitmap and removes it
 * from the cache, so the next call loads it again.
 */
package com.garlevel.defendthebunker2.Utility;

import android.graphics.Bitmap;

public class ImageLoadInfo {

    private boolean clear;
    String          imageName;
    private byte    resizeOption;

    public ImageLoadInfo(String imageName, byte resizeOption, boolean clear) {
        this(imageName, resizeOption);
        this.clear = clear;
    }

    public ImageLoadInfo(String imageName, byte resizeOption) {
        this.imageName = imageName;
        this.resizeOption = resizeOption;

    }

    public void clear() {
        Resources.getInstance().setImage(imageName, null);

    }

    public boolean isNull() {
        return Resources.getInstance().getImage(imageName) == null;
    }

    public Bitmap getImage() {
        if (Resources.getInstance().getImage(imageName) == null)
            loadImage();

        // With clear set, getWidth and getHeight also go through here, so each of them reloads the
        // image.
        if (clear) {
            Bitmap bitmap = Resources.getInstance().getImage(imageName);
            clear();
            return bitmap;
        }
        return Resources.getInstance().getImage(imageName);
    }

    public int getWidth() {
        return getImage().getWidth();
    }

    public int getHeight() {
        return getImage().getHeight();
    }

    public void loadImage() {
       
        if (imageName.equals("back.png")) {
            System.out.println("in img---"+imageName);
        }
        // Option 0 passes -1 for both dimensions, 1 gives the width ACTUL_IMAGE_WIDTH_RESOLUTION,
        // 2 gives the height ACTUL_IMAGE_HEIGHT_RESOLUTION, and 3 gives both, with -1 for any
        // dimension not set. Any other value stores nothing, so getImage returns null.
        switch (resizeOption) {

        case 0:
            Resources.getInstance().setImage( imageName, Resources.loadResizeImage( imageName, -1, -1 ));
            break;
        case 1:
            Resources.getInstance().setImage( imageName, Resources.loadResizeImage( imageName, Resources.ACTUL_IMAGE_WIDTH_RESOLUTION, -1 ));
            break;
        case 2:
            Resources.getInstance().setImage( imageName, Resources.loadResizeImage( imageName, -1, Resources.ACTUL_IMAGE_HEIGHT_RESOLUTION ));
            break;
        case 3:
            Resources.getInstance().setImage( imageName, Resources.loadResizeImage( imageName, Resources.ACTUL_IMAGE_WIDTH_RESOLUTION,
                    Resources.ACTUL_IMAGE_HEIGHT_RESOLUTION ) );
            break;

        }

    }

}
