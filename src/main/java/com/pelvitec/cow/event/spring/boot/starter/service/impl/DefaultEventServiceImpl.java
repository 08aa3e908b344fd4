/*
 * Collects listener methods and callback beans while Spring creates beans, then delivers each
 * published event to them by direct calls on the publishing thread. postProcessAfterInitialization
 * wraps every method annotated with BusinessEventListener in an EventRunnable and files it under
 * the event code and the bean's class name; beans that implement EventCallbackService are filed
 * under their own event code. publish gathers the runnables for a code, optionally keeps only one
 * class name, sorts them by order, runs them and then, if asked, runs the callbacks. Both maps are
 * plain HashMaps that are filled during bean creation and read on every publish.
 */
package com.pelvitec.cow.event.spring.boot.starter.service.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelvitec.cow.event.spring.boot.starter.annotations.BusinessEventListener;
import com.pelvitec.cow.event.spring.boot.starter.service.EventCallbackService;
import com.pelvitec.cow.event.spring.boot.starter.service.EventRunnable;
import com.pelvitec.cow.event.spring.boot.starter.service.EventService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.core.OrderComparator;
import org.springframework.util.ClassUtils;
import org.springframework.util.ReflectionUtils;

public class DefaultEventServiceImpl implements EventService, BeanPostProcessor {

    private final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Maps event code to handler class name to runnables; the inner key is what the group argument
     * of publish is compared with.
     */
    private final Map<String, Map<String, List<EventRunnable>>> handlers = new HashMap<>();

    private final Map<String, List<EventCallbackService>> callbacks = new HashMap<>();

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) {
        // Unwraps a CGLIB subclass so that the user's own methods are scanned and the class name
        // used as the group is the user's class.
        Class<?> beanClass = ClassUtils.getUserClass(bean);
        // Only declared methods are scanned, so annotated methods inherited from a superclass are
        // not registered.
        for (Method method : beanClass.getDeclaredMethods()) {
            BusinessEventListener listener = method.getAnnotation(BusinessEventListener.class);
            if (listener != null) {
                // Lets private listener methods be invoked too.
                ReflectionUtils.makeAccessible(method);
                registerHandler(listener.value(), beanClass.getName(), new EventRunnable() {
                    @Override
                    public void run(Object data) {
                        // Passes exactly one argument, so a listener method must take a single
                        // parameter that the data fits.
                        ReflectionUtils.invokeMethod(method, bean, data);
                    }

                    @Override
                    public int getOrder() {
                        return listener.order();
                    }
                });
            }
        }
        if (bean instanceof EventCallbackService<?> callback) {
            // Several callbacks may share one code; they run in the order they were registered.
            callbacks.computeIfAbsent(callback.eventCode(), code -> new ArrayList<>()).add(callback);
        }
        return bean;
    }

    @Override
    public void publish(String eventCode, Object data) {
        publish(eventCode, data, null, false);
    }

    @Override
    public <T> void publish(String eventCode, Object data, TypeReference<T> typeReference) {
        // Jackson converts the data first, e.g. List.of("1") with TypeReference<List<Integer>>
        // becomes [1]. No group filter and no callbacks apply.
        publish(eventCode, objectMapper.convertValue(data, typeReference));
    }

    @Override
    public void publish(String eventCode, Object data, String group, boolean callback) {
        List<EventRunnable> runnables = new ArrayList<>();
        // A null group takes handlers of every class, any other value only the class with exactly
        // that name; an unknown code yields an empty list.
        handlers.getOrDefault(eventCode, Map.of()).forEach((handlerClassName, list) -> {
            if (group == null || group.equals(handlerClassName)) {
                runnables.addAll(list);
            }
        });
        // Sorts by ascending getOrder, so order 1 runs before order 2.
        OrderComparator.sort(runnables);
        runnables.forEach(runnable -> runnable.run(data));
        // Callbacks run after all handlers and are not limited by the group.
        if (callback) {
            callbacks.getOrDefault(eventCode, List.of()).forEach(service -> service.run(data));
        }
    }

    @Override
    public void registerHandler(String eventCode, String handlerClassName, EventRunnable runnable) {
        // Registering the same runnable twice keeps both entries, so it would run twice.
        handlers.computeIfAbsent(eventCode, code -> new HashMap<>())
                .computeIfAbsent(handlerClassName, name -> new ArrayList<>()).add(runnable);
    }
}
