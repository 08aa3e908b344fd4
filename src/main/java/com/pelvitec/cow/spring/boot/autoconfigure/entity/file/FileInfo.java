/*
 * Holds a file's name, path and size, with Lombok-generated accessors.
 */
package com.pelvitec.cow.spring.boot.autoconfigure.entity.file;

import lombok.Data;

@Data
public class FileInfo {

    private String name;

    private String path;

    private Long size;
}
