/*
 * Binds the cow.servlet.cors.* settings. Every field stays null, and order stays 0, unless it is
 * configured, except path, which defaults to all paths.
 */
package com.pelvitec.cow.servlet.cors.properties;

import java.util.List;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties(prefix = "cow.servlet.cors")
public class CorsProperties {

    private String path = "/**";

    private List<String> allowedOrigins;

    private Boolean allowCredentials;

    private List<String> allowedMethods;

    private Long maxAge;

    private List<String> allowedHeaders;

    private List<String> exposedHeaders;

    private int order;
}
