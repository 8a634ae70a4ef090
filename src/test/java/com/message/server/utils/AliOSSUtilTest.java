package com.message.server.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

/**
 * AliOSSUtil on the real SDK client against stubs/oss-server.
 */
class AliOSSUtilTest {

	final String key = "/files/" + System.nanoTime() + ".txt";
	final byte[] bytes = "文件内容".getBytes(StandardCharsets.UTF_8);

	static byte[] read(String key) throws Exception {
		try (InputStream in = AliOSSUtil.getObject(key)) {
			return in.readAllBytes();
		}
	}

	@Test
	void storeReadCopyAndDeleteAnObject() throws Exception {
		Map<String, Object> stored = AliOSSUtil.putObjectForMultipartFile(key, new MockMultipartFile("file", bytes));
		assertEquals(bytes.length, stored.get("fileLength"));
		assertEquals(key, stored.get("upUrl"));
		assertArrayEquals(bytes, read(key));
		AliOSSUtil.copyObject(key.substring(1), key + ".copy");
		assertArrayEquals(bytes, read(key + ".copy"));
		AliOSSUtil.deleObject(key);
		assertNull(AliOSSUtil.getObject(key));
	}

	@Test
	void autherGradeFileTakesTheFourGradesOnly() throws Exception {
		AliOSSUtil.putObjectForMultipartFileIm(key.substring(1), new ByteArrayInputStream(bytes));
		assertEquals("http://" + AliOSSUtil.bucketName + ".oss-cn-beijing.aliyuncs.com/" + key.substring(1), AliOSSUtil.autherGradeFile(key.substring(1), "publicRead"));
		assertThrows(IllegalArgumentException.class, () -> AliOSSUtil.autherGradeFile(key.substring(1), "everyone"));
	}
}
