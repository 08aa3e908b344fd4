/*
 * Binds cow.servlet.logging.mode; the default log turns on the aspect and leaves the filter
 * passive.
 */
package com.pelvitec.cow.servlet.logging.properties;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties(prefix = "cow.servlet.logging")
public class LoggingProperties {

    private Mode mode = Mode.log;
}
