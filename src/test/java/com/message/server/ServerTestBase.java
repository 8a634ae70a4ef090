package com.message.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.transaction.annotation.Transactional;

/**
 * The whole server against the services of scripts/services.sh. Each test's rows are rolled back;
 * the prefix run keeps them, and its Redis values, apart from what is already there.
 */
@SpringBootTest
@AutoConfigureMockMvc
@Transactional
public abstract class ServerTestBase {

	@Autowired
	protected MockMvc mvc;

	@Autowired
	protected JdbcTemplate jdbc;

	/**
	 * "t" plus nanoTime in base 36; a nanoTime of 46656 gives "t1000". Each test instance gets its
	 * own value, so its rows and Redis keys stay apart from existing data.
	 */
	protected final String run = "t" + Long.toString(System.nanoTime(), 36);

	/** POSTs the form fields (name, value, ...) and parses the BaseRespResult answered. */
	protected JSONObject post(String url, String... fields) throws Exception {
		MockHttpServletRequestBuilder request = MockMvcRequestBuilders.post(url);
		// Fields are read as name, value pairs. An odd count throws ArrayIndexOutOfBoundsException
		// on the last name.
		for (int i = 0; i < fields.length; i += 2) {
			request.param(fields[i], fields[i + 1]);
		}
		// The body is decoded as UTF-8 so that Chinese messages compare equal.
		return JSON.parseObject(mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
	}

	/** Waits up to ten seconds for work done on the async executor. */
	protected static boolean eventually(BooleanSupplier condition) throws InterruptedException {
		// This polls 100 times at 100 ms, about ten seconds. The condition is checked once more
		// after the last sleep.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		return condition.getAsBoolean();
	}
}
