/*
 * Holds the id, key, host and master secret of one third-party push app. ThirdAppConfigDao looks
 * it up by app id or falls back to the default, and IThirdPushService.setTag takes it as the app
 * to act on.
 */
package com.message.api.entity;

/**
 * 第三方推送配置
 */
public class ThirdAppConfig {

	private Long id;
	/**
	 * A push whose appId has no config row answers code 9000 in the tests.
	 */
	private String thirdAppId;
	/**
	 * The tests register users with this value as apkKey.
	 */
	private String thirdAppKey;
	private String thirdAppHost;
	private String thirdAppMastSecret;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getThirdAppId() {
		return thirdAppId;
	}

	public void setThirdAppId(String thirdAppId) {
		this.thirdAppId = thirdAppId;
	}

	public String getThirdAppKey() {
		return thirdAppKey;
	}

	public void setThirdAppKey(String thirdAppKey) {
		this.thirdAppKey = thirdAppKey;
	}

	public String getThirdAppHost() {
		return thirdAppHost;
	}

	public void setThirdAppHost(String thirdAppHost) {
		this.thirdAppHost = thirdAppHost;
	}

	public String getThirdAppMastSecret() {
		return thirdAppMastSecret;
	}

	public void setThirdAppMastSecret(String thirdAppMastSecret) {
		this.thirdAppMastSecret = thirdAppMastSecret;
	}
}
