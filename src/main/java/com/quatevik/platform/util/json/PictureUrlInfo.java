/*
 * Maps an image-upload reply: a code plus a nested data object whose url holds the address of a
 * single uploaded picture and whose list holds the addresses of several.
 */
package com.quatevik.platform.util.json;

/**
 * 上传图片的返回：data.url（单张）或 data.list（多张）
 */
public class PictureUrlInfo {

    public String code;
    private PictureUrlData data;

    public String getCode() {
        return code;
    }

    public PictureUrlData getData() {
        return data;
    }

    public static class PictureUrlData {
        private String url;
        private String[] list;

        public String getUrl() {
            return url;
        }

        public String[] getList() {
            return list;
        }
    }
}
