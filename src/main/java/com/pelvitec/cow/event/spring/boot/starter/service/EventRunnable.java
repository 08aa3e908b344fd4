/*
 * Event handler contract taking untyped data, ordered via Spring's Ordered.
 */
package com.pelvitec.cow.event.spring.boot.starter.service;

import org.springframework.core.Ordered;

public interface EventRunnable extends Ordered {

    /**
     * Payload arrives as Object, so no type is enforced here.
     */
    void run(Object data);

}
