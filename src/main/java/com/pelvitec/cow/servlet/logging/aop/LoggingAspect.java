/*
 * Logs the arguments and the return value of controller methods when the logging mode is log.
 * Methods marked IgnoreLogging are not logged.
 */
package com.pelvitec.cow.servlet.logging.aop;

import com.pelvitec.cow.servlet.logging.properties.LoggingProperties;
import com.pelvitec.cow.servlet.logging.properties.Mode;

import java.util.Arrays;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Slf4j
@Aspect
@RequiredArgsConstructor
public class LoggingAspect {

    private final LoggingProperties loggingProperties;

    /**
     * Matches every method of a class annotated with RestController, unless the method itself
     * carries IgnoreLogging.
     */
    @Around("@within(org.springframework.web.bind.annotation.RestController) && !@annotation(IgnoreLogging)")
    public Object around(ProceedingJoinPoint joinPoint) throws Throwable {
        // In any other mode the call just proceeds, so filter mode does not log the same request
        // twice.
        if (loggingProperties.getMode() != Mode.log) {
            return joinPoint.proceed();
        }
        log.info("{} args: {}", joinPoint.getSignature(), Arrays.toString(joinPoint.getArgs()));
        // If the method throws, the exception propagates and no result line is logged.
        Object result = joinPoint.proceed();
        log.info("{} result: {}", joinPoint.getSignature(), result);
        return result;
    }
}
