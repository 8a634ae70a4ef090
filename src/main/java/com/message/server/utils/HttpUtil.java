/*
 * Posts URL-encoded forms to the instant messaging server through one shared HttpClient. The base
 * URL is read once, when the class loads, and each request appends its path to it.
 */
package com.message.server.utils;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import org.springframework.core.io.support.PropertiesLoaderUtils;

/**
 * 调用即时通讯服务, 地址为 config/config.properties 的 instant.server.url
 */
public class HttpUtil {
	public static String instantServerUrl;
	private static final HttpClient client = HttpClient.newHttpClient();

	static {
		// An IOException here only prints its stack trace, so instantServerUrl can stay null and
		// later requests then fail when they are built.
		try {
			Properties sys = PropertiesLoaderUtils.loadAllProperties("config/config.properties");
			instantServerUrl = sys.getProperty("instant.server.url");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 以表单字段 POST 到即时通讯服务的 path, 返回响应内容; 失败时抛出异常
	 */
	public static String postToInstantServer(String path, Map<String, String> params) throws IOException, InterruptedException {
		// Keys and values are encoded as UTF-8, so key "a b" with value "c&d" becomes a+b=c%26d. A
		// null value throws NullPointerException.
		String form = params.entrySet().stream()
				.map(e -> URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8) + "=" + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8))
				.collect(Collectors.joining("&"));
		// path is appended as given, so it needs its own leading slash unless the configured URL
		// ends with one.
		HttpRequest request = HttpRequest.newBuilder(URI.create(instantServerUrl + path))
				.header("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
				.POST(HttpRequest.BodyPublishers.ofString(form))
				.build();
		HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
		// Only 200 counts as success; any other status, including 201 or 204, becomes an
		// IOException naming the path and the status.
		if (response.statusCode() != 200) {
			throw new IOException("instant server " + path + " answered " + response.statusCode());
		}
		return response.body();
	}
}
