// Stand-in for PictureSelector's LocalMedia, written from the app's calls: one picked file.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String path;
    private String compressPath;
    private boolean compressed;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** The picked file is copied into the app's own storage, so this is the same readable path. */
    public String getAndroidQToPath() {
        return path;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
        this.compressed = compressPath != null;
    }

    /** No crop screen is rebuilt, so nothing is ever cut. */
    public boolean isCut() {
        return false;
    }

    public String getCutPath() {
        return null;
    }
}
