// Stand-in for PictureSelector's PictureMimeType, written from the app's calls: the kinds of media to pick.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static String ofMP4() {
        return "video/mp4";
    }
}
