/*
 * Starts the application with one allowed CORS origin and checks CORS preflight handling, event
 * delivery and both logging modes against the nested Application. That class is a controller,
 * holds two listener methods and is itself a callback for the code "event". Every listener and
 * callback call is appended to the shared calls list, which only the events test fills because
 * only it publishes.
 */
package com.pelvitec.cow;

import com.fasterxml.jackson.core.type.TypeReference;
import com.pelvitec.cow.event.spring.boot.starter.annotations.BusinessEventListener;
import com.pelvitec.cow.event.spring.boot.starter.service.EventCallbackService;
import com.pelvitec.cow.event.spring.boot.starter.service.EventService;
import com.pelvitec.cow.servlet.logging.aop.IgnoreLogging;
import com.pelvitec.cow.servlet.logging.properties.LoggingProperties;
import com.pelvitec.cow.servlet.logging.properties.Mode;
import com.pelvitec.cow.servlet.logging.service.ResponseFilterService;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.annotation.Bean;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

@SpringBootTest(properties = "cow.servlet.cors.allowed-origins=http://allowed")
@AutoConfigureMockMvc
@ExtendWith(OutputCaptureExtension.class)
class CowApplicationTests {

    /**
     * Static, so the listener methods on the bean can append to it; entries keep their call order.
     */
    static final List<Object> calls = new ArrayList<>();

    @Autowired
    MockMvc mockMvc;

    @Autowired
    EventService eventService;

    @Autowired
    LoggingProperties loggingProperties;

    @SpringBootApplication(scanBasePackages = "test")
    @RestController
    static class Application implements EventCallbackService<Object> {

        @GetMapping("/plain")
        public String plain() {
            return "plain-result";
        }

        @IgnoreLogging
        @GetMapping("/ignored")
        public String ignored() {
            return "ignored-result";
        }

        @Bean
        ResponseFilterService responseFilterService() {
            // Replaces any body with "filtered " plus the status, e.g. "filtered 200".
            return (responseStatus, rspBytes) -> ("filtered " + responseStatus).getBytes();
        }

        /**
         * Order 1 runs before order 2; this listener records the data it received, the other only
         * a marker.
         */
        @BusinessEventListener(value = "event", order = 1)
        public void firstListener(Object data) {
            calls.add(data);
        }

        @BusinessEventListener(value = "event", order = 2)
        public void second(Object data) {
            calls.add("second");
        }

        @Override
        public String eventCode() {
            return "event";
        }

        @Override
        public void run(Object data) {
            calls.add("callback " + data);
        }
    }

    @Test
    void cors() throws Exception {
        // A preflight from the configured origin gets that origin echoed back; any other origin is
        // refused with 403.
        mockMvc.perform(options("/plain").header("Origin", "http://allowed").header("Access-Control-Request-Method", "GET"))
                .andExpect(header().string("Access-Control-Allow-Origin", "http://allowed"));
        mockMvc.perform(options("/plain").header("Origin", "http://other").header("Access-Control-Request-Method", "GET"))
                .andExpect(status().isForbidden());
    }

    @Test
    void events() {
        // Converted to [1] and delivered to both listeners, giving [1] and then "second";
        // callbacks are not run.
        eventService.publish("event", List.of("1"), new TypeReference<List<Integer>>() {});
        // No handler class is named no.Handler, so no listener runs, but callback=true adds
        // "callback data".
        eventService.publish("event", "data", "no.Handler", true);
        // No handlers exist for "none" and callback is false, so nothing is added.
        eventService.publish("none", "data");
        assertEquals(List.of(List.of(1), "second", "callback data"), calls);
    }

    @Test
    void logging(CapturedOutput output) throws Exception {
        mockMvc.perform(get("/plain"));
        mockMvc.perform(get("/ignored"));
        // The aspect logged the return value of /plain.
        assertTrue(output.getOut().contains("result: plain-result"));
        // Nothing about /ignored was logged, because its method carries IgnoreLogging.
        assertFalse(output.getOut().contains("ignored"));
        // The aspect and the filter read the mode on every request, so changing the shared bean
        // takes effect at once.
        loggingProperties.setMode(Mode.filter);
        try {
            // The filter replaced the controller's body with the one built from status 200.
            mockMvc.perform(get("/plain")).andExpect(content().string("filtered 200"));
            assertTrue(output.getOut().contains("GET /plain 200 filtered 200"));
        } finally {
            // Restores log mode so that tests run afterwards see the default.
            loggingProperties.setMode(Mode.log);
        }
    }
}
