package com.pelvitec.cow;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.options;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

@SpringBootTest(properties = "cow.servlet.cors.allowed-origins=http://allowed")
@AutoConfigureMockMvc
class CowApplicationTests {

    @Autowired
    MockMvc mockMvc;

    @SpringBootApplication(scanBasePackages = "test")
    @RestController
    static class Application {

        @GetMapping("/plain")
        public String plain() {
            return "plain-result";
        }
    }

    @Test
    void cors() throws Exception {
        mockMvc.perform(options("/plain").header("Origin", "http://allowed").header("Access-Control-Request-Method", "GET"))
                .andExpect(header().string("Access-Control-Allow-Origin", "http://allowed"));
        mockMvc.perform(options("/plain").header("Origin", "http://other").header("Access-Control-Request-Method", "GET"))
                .andExpect(status().isForbidden());
    }
}
