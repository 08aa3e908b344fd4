package com.pelvitec.cow.event.spring.boot.starter.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 业务事件监听器（注册后会按照一定顺序执行）
 * @Slf4j
 * @Component
 * public class UserModifyEventHandler {
 *
 *     @BusinessEventListener(value = BusinessEventCodes.USER_MODIFY, order = 0)
 *     public void userModify(String userId) {
 *         // 用户修改业务处理逻辑 ...
 *     }
 *
 * }
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface BusinessEventListener {

    /**
     * @return 事件code
     */
    String value() default "";

    /**
     * @return 事件执行顺序；默认0
     */
    int order() default 0;
}
