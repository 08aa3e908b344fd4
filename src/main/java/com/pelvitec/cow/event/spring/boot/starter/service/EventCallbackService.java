package com.pelvitec.cow.event.spring.boot.starter.service;

/**
 * 事件回调服务接口
 * @param <T> 事件数据类型
 */
public interface EventCallbackService<T> {
    
    /**
     * 获取事件编码
     * @return 事件编码
     */
    String eventCode();
    
    /**
     * 执行回调逻辑
     * @param data 事件数据
     */
    void run(T data);
}
