package com.pelvitec.cow.event.spring.boot.starter.service;

import com.fasterxml.jackson.core.type.TypeReference;

/**
 * The TypeReference publish overload carries full generic type details, such as List<String>,
 * which a plain Class argument would erase; the other overloads pass data without type
 * information.
 */
public interface EventService {

    /**
     * 发布事件
     *
     * @param eventCode 事件code
     * @param data      事件数据
     */
    void publish(String eventCode, Object data);

    /**
     * 发布事件
     *
     * @param eventCode     事件code
     * @param data          事件数据
     * @param typeReference 数据类型
     */
    <T> void publish(String eventCode, Object data, TypeReference<T> typeReference);

    /**
     * 发布事件
     *
     * @param eventCode 事件code
     * @param data      事件数据
     * @param group     监听方
     * @param callback 是否需要监听
     */
    void publish(String eventCode, Object data, String group, boolean callback);

    /**
     * 注册事件回调处理
     * @param eventCode 事件code
     * @param handlerClassName 处理回调的类名
     * @param runnable 事件处理
     */
    void registerHandler(String eventCode, String handlerClassName, EventRunnable runnable);

}
