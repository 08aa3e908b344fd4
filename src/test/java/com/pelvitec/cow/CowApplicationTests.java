package com.pelvitec.cow;

import com.fasterxml.jackson.core.type.TypeReference;
import com.pelvitec.cow.event.spring.boot.starter.annotations.BusinessEventListener;
import com.pelvitec.cow.event.spring.boot.starter.service.EventCallbackService;
import com.pelvitec.cow.event.spring.boot.starter.service.EventService;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.options;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

@SpringBootTest(properties = "cow.servlet.cors.allowed-origins=http://allowed")
@AutoConfigureMockMvc
class CowApplicationTests {

    static final List<Object> calls = new ArrayList<>();

    @Autowired
    MockMvc mockMvc;

    @Autowired
    EventService eventService;

    @SpringBootApplication(scanBasePackages = "test")
    @RestController
    static class Application implements EventCallbackService<Object> {

        @GetMapping("/plain")
        public String plain() {
            return "plain-result";
        }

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
        mockMvc.perform(options("/plain").header("Origin", "http://allowed").header("Access-Control-Request-Method", "GET"))
                .andExpect(header().string("Access-Control-Allow-Origin", "http://allowed"));
        mockMvc.perform(options("/plain").header("Origin", "http://other").header("Access-Control-Request-Method", "GET"))
                .andExpect(status().isForbidden());
    }

    @Test
    void events() {
        eventService.publish("event", List.of("1"), new TypeReference<List<Integer>>() {});
        eventService.publish("event", "data", "no.Handler", true);
        eventService.publish("none", "data");
        assertEquals(List.of(List.of(1), "second", "callback data"), calls);
    }
}
