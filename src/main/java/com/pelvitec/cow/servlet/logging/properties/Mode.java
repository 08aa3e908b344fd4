/*
 * Enumerates the two modes, log and filter, for logging properties.
 */
package com.pelvitec.cow.servlet.logging.properties;

public enum Mode {
    /**
     * 日志记录模式
     */
    log,

    /**
     * 日志过滤模式
     */
    filter
}
