/*
 * Holds one queued message for one user. MessageServiceImpl writes one row per target, and all
 * rows from a single send share actualId and createTime.
 */
package com.message.api.entity;

import java.util.Date;

/**
 * 推送消息: newStatus F 未推送, T 已推送
 */
public class PushNews {

	private Long id;
	private String userId;
	/**
	 * Shared by every row from one sendMessage call: a UUID with its hyphens removed, 32
	 * characters.
	 */
	private String actualId;
	private String msgType;
	private String content;
	private String newStatus;
	/**
	 * Not set when MessageServiceImpl creates the row.
	 */
	private Date receiveTime;
	private Date createTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getActualId() {
		return actualId;
	}

	public void setActualId(String actualId) {
		this.actualId = actualId;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNewStatus() {
		return newStatus;
	}

	public void setNewStatus(String newStatus) {
		this.newStatus = newStatus;
	}

	public Date getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(Date receiveTime) {
		this.receiveTime = receiveTime;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
