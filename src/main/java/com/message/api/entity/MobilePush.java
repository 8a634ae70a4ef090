/*
 * Holds one stored phone push: the app used, the target user ids and client ids as text, the
 * title, the content, the custom params and the creation time.
 */
package com.message.api.entity;

import java.util.Date;

/**
 * 手机推送记录
 */
public class MobilePush {

	private Long id;
	private String appid;
	/**
	 * The pushToUser test finds its record by this value being the posted ids joined with commas,
	 * e.g. "u1,u2".
	 */
	private String userids;
	/**
	 * Text that holds the cId of each device pushed to.
	 */
	private String cids;
	private String title;
	private String content;
	private String params;
	private Date createTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getUserids() {
		return userids;
	}

	public void setUserids(String userids) {
		this.userids = userids;
	}

	public String getCids() {
		return cids;
	}

	public void setCids(String cids) {
		this.cids = cids;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
