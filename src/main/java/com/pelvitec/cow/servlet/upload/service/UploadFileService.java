package com.pelvitec.cow.servlet.upload.service;

import com.pelvitec.cow.spring.boot.autoconfigure.entity.file.FileInfo;

/**
 * @Description 上传文件service
 */
public interface UploadFileService {

    /**
     * 上传文件
     */
    FileInfo upload(byte[] content,String subDir);

    /**
     * 输出响应信息
     */
    byte[] writeResponseInfo(FileInfo fileInfo);



}
