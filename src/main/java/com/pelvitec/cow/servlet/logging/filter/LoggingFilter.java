/*
 * In filter mode, buffers the response, asks ResponseFilterService for the body to send, given the
 * status and the original body, and logs the method, URI, status and the new body. It then writes
 * only that new body to the real response; in any other mode the request passes through untouched.
 */
package com.pelvitec.cow.servlet.logging.filter;

import com.pelvitec.cow.servlet.logging.properties.LoggingProperties;
import com.pelvitec.cow.servlet.logging.properties.Mode;
import com.pelvitec.cow.servlet.logging.service.ResponseFilterService;

import jakarta.servlet.FilterChain;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import lombok.RequiredArgsConstructor;
import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;
import org.springframework.web.filter.OncePerRequestFilter;
import org.springframework.web.util.ContentCachingResponseWrapper;

@Slf4j
@RequiredArgsConstructor
public class LoggingFilter extends OncePerRequestFilter {

    private final LoggingProperties loggingProperties;

    private final ResponseFilterService responseFilterService;

    @Override
    @SneakyThrows
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) {
        if (loggingProperties.getMode() != Mode.filter) {
            filterChain.doFilter(request, response);
            return;
        }
        // The wrapper caches everything the chain writes, so nothing reaches the client yet.
        ContentCachingResponseWrapper wrapper = new ContentCachingResponseWrapper(response);
        filterChain.doFilter(request, wrapper);
        byte[] body = responseFilterService.handle(wrapper.getStatus(), wrapper.getContentAsByteArray());
        // Decodes the body with the platform's default charset, only for the log line.
        log.info("{} {} {} {}", request.getMethod(), request.getRequestURI(), wrapper.getStatus(), new String(body));
        // Sets the length of the replacement, e.g. "filtered 200" gives 12.
        response.setContentLength(body.length);
        // Writes to the original response rather than the wrapper. The cached original body is
        // never copied out, so the client gets only the replacement.
        response.getOutputStream().write(body);
    }
}
