/*
 * Builds paths under the external storage root for an image cache and for two carousel-image
 * directories. It also provides existence checks, directory creation and file cleanup relative to
 * that root. The path fields are computed once, when the class loads.
 */
package com.quatevik.platform.util;

import android.os.Environment;

import java.io.File;

/**
 * SD卡文件工具：图片缓存目录与首页轮播图目录
 */
public class FileUtil {
    // 图片缓存目录
    public static String PATH_PICTURE = sdPath() + "/quatevik/image/cache";
    // 首页轮播图的两个目录，交替使用（路径末尾不带"/"）
    public static String PATH_INDEXPICTURE = sdPath() + "/quatevik/image/index";
    public static String PATH_INDEXPICTURE2 = sdPath() + "/quatevik/image/index2";

    /**
     * 首页轮播图是否已在本地
     *
     * @param fileName "/图片名"
     */
    public static boolean checkIndexImg(String fileName) {
        // fileName is appended directly, so it must start with "/". The result is true if the file
        // is in either directory.
        return new File(PATH_INDEXPICTURE + fileName).isFile()
                || new File(PATH_INDEXPICTURE2 + fileName).isFile();
    }

    /**
     * 目录中是否有文件（目录的length()是其块大小，不能用来判断）
     */
    public static boolean hasFiles(File dir) {
        // list() returns null when dir is not a directory or cannot be read, and that case counts
        // as empty.
        String[] names = dir.list();
        return names != null && names.length > 0;
    }

    /**
     * SD卡上的文件或目录是否存在
     */
    public static boolean isFileExist(String fileName) {
        // The name is appended to the storage root as it is, so it needs its own leading "/".
        return new File(sdPath() + fileName).exists();
    }

    /**
     * 在SD卡上创建目录
     */
    public static File createSDDir(String dirName) {
        File dir = new File(sdPath() + dirName);
        // The result of mkdirs is ignored, so the returned File may not exist if creation failed.
        dir.mkdirs();
        return dir;
    }

    /**
     * 删除目录下的所有文件（子目录保留）
     */
    public static void deleteDirAllFile(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        // listFiles can return null on an I/O error even after the isDirectory check.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                // Only plain files are deleted, subdirectories and their contents stay, and a
                // failed delete is ignored.
                file.delete();
            }
        }
    }

    // SD卡根目录
    private static String sdPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }
}
