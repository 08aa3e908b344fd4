/*
 * Fallback response filter that passes response bytes through unchanged.
 */
package com.pelvitec.cow.servlet.logging.service.impl;

import com.pelvitec.cow.servlet.logging.service.ResponseFilterService;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;

/**
 * Backs off whenever another ResponseFilterService bean is defined.
 */
@ConditionalOnMissingBean(ResponseFilterService.class)
public class DefaultResponseFilterServiceImpl implements ResponseFilterService {
    @Override
    public byte[] handle(int responseStatus, byte[] rspBytes) {
        // The status is ignored, and a null array comes back as null.
        return rspBytes;
    }
}
