package com.quatevik.platform.util;

/**
 * 表单上传的文件：只作为 AccountInfo 的字段类型，应用中没有创建或读取它
 */
public class FormFile {
}
