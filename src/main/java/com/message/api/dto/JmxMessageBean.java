/*
 * Carries one socket message. MessageServiceImpl reads targetId as a comma-separated list of user
 * ids, and uses textType and text as the type and content of each stored row.
 */
package com.message.api.dto;

/**
 * socket 消息
 */
public class JmxMessageBean {

	private String must;
	/**
	 * Comma-separated user ids; empty pieces are skipped, so "a,,b" reaches two users.
	 */
	private String targetId;
	private String textType;
	private String text;
	private String onlyMobile;
	private String sendType;

	public String getMust() {
		return must;
	}

	public void setMust(String must) {
		this.must = must;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getTextType() {
		return textType;
	}

	public void setTextType(String textType) {
		this.textType = textType;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getOnlyMobile() {
		return onlyMobile;
	}

	public void setOnlyMobile(String onlyMobile) {
		this.onlyMobile = onlyMobile;
	}

	public String getSendType() {
		return sendType;
	}

	public void setSendType(String sendType) {
		this.sendType = sendType;
	}
}
