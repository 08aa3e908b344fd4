package com.pelvitec.cow.servlet.download.service;

/**
 * Returns the whole download as one in-memory byte array.
 */
public interface DownloadFileService {
    /**
     * download
     *
     * @param path 文件路径
     * @param name 文件名称
     * @return byte array
     */
    byte[] download(String path, String name);
}
