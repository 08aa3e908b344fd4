/*
 * Builds a CORS filter from bound CorsProperties and registers it with the servlet container.
 * Spring Boot binds the properties, then the bean method copies them into one CorsConfiguration,
 * maps that configuration to the single configured path pattern, and wraps it in a CorsFilter
 * whose position comes from the configured order.
 */
package com.pelvitec.cow.servlet.cors;

import com.pelvitec.cow.servlet.cors.properties.CorsProperties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.cors.CorsConfiguration;
import org.springframework.web.cors.UrlBasedCorsConfigurationSource;
import org.springframework.web.filter.CorsFilter;

/**
 * 跨域请求配置类
 *
 */
@Configuration
@EnableConfigurationProperties({CorsProperties.class})
public class ServletCorsAutoConfiguration {

    @Bean
    public FilterRegistrationBean<CorsFilter> corsFilter(@Autowired CorsProperties corsProperties) {
        CorsConfiguration config = new CorsConfiguration();
        config.setAllowedOrigins(corsProperties.getAllowedOrigins());
        config.setAllowCredentials(corsProperties.getAllowCredentials());
        config.setAllowedMethods(corsProperties.getAllowedMethods());
        config.setMaxAge(corsProperties.getMaxAge());
        config.setAllowedHeaders(corsProperties.getAllowedHeaders());
        config.setExposedHeaders(corsProperties.getExposedHeaders());
        UrlBasedCorsConfigurationSource configSource = new UrlBasedCorsConfigurationSource();
        // Only requests matching this one pattern get CORS handling; other requests find no
        // configuration and pass through the filter unchanged.
        configSource.registerCorsConfiguration(corsProperties.getPath(), config);
        // Encoded characters in the request path are decoded before matching against the pattern.
        configSource.setUrlDecode(true);
        FilterRegistrationBean<CorsFilter> bean = new FilterRegistrationBean<>(new CorsFilter(configSource));
        // Lower order values run earlier, so this decides which filters see the request before
        // CORS headers are applied.
        bean.setOrder(corsProperties.getOrder());
        return bean;
    }
}
