package com.quatevik.platform.util;

import java.io.File;

/**
 * 表单上传的文件
 */
public class FormFile {
    // 文件本身不参与JSON解析
    private transient File file;
    // 表单中的参数名
    private String parameterName;
    private String contentType = "application/octet-stream";

    public FormFile(String parameterName, File file, String contentType) {
        this.parameterName = parameterName;
        this.file = file;
        if (contentType != null) {
            this.contentType = contentType;
        }
    }

    public File getFile() {
        return file;
    }

    public String getParameterName() {
        return parameterName;
    }

    public String getContentType() {
        return contentType;
    }
}
