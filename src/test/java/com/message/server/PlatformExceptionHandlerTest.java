/*
 * Checks that a POST to a path with no handler still answers the result JSON, with code
 * UNKOWN_ERROR.
 */
package com.message.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

class PlatformExceptionHandlerTest extends ServerTestBase {

	@Test
	void unknownPathAnswersTheErrorShape() throws Exception {
		JSONObject result = post("/instant/nothing/here");
		assertEquals("UNKOWN_ERROR", result.getString("code"));
	}
}
