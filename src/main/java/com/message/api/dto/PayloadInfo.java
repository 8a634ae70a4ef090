/*
 * Keeps payload fields as plain JSON keys, so title, content and _cfg sit beside any custom keys
 * and serialize as one flat object.
 */
package com.message.api.dto;

import com.alibaba.fastjson.JSONObject;

/**
 * 推送载体: 推送自定义参数(params)中的全部键, 以及 title、content、_cfg
 */
public class PayloadInfo extends JSONObject {

	private static final long serialVersionUID = 1L;

	public String getTitle() {
		return getString("title");
	}

	public void setTitle(String title) {
		put("title", title);
	}

	public String getContent() {
		return getString("content");
	}

	public void setContent(String content) {
		put("content", content);
	}

	/**
	 * Returns null when no _cfg key has been put.
	 */
	public JSONObject get_cfg() {
		return getJSONObject("_cfg");
	}

	public void set_cfg(JSONObject _cfg) {
		put("_cfg", _cfg);
	}
}
