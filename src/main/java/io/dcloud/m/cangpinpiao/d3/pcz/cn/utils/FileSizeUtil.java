/*
 * Measures a file, or a folder by summing every file beneath it recursively, and converts the byte
 * count to the requested unit.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils;

import java.io.File;

/**
 * 文件或文件夹大小，按单位换算
 */
public class FileSizeUtil {
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /**
     * @param sizeType 1 B, 2 KB, 3 MB, 4 GB
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        // A missing path yields 0.
        long size = getSize(new File(filePath));
        switch (sizeType) {
            case SIZETYPE_KB:
                return size / 1024.0;
            case SIZETYPE_MB:
                // The divisors are powers of 1024 (1024, 1024², 1024³); for example, 3145728 bytes
                // in MB gives 3.0.
                return size / 1048576.0;
            case SIZETYPE_GB:
                return size / 1073741824.0;
            // Any sizeType other than 2, 3 or 4, including 1, returns plain bytes.
            default:
                return size;
        }
    }

    private static long getSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null when a folder can't be read, and such a folder counts as 0.
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }
}
