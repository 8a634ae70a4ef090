/*
 * Records one user's registration under one app by apk id, user id, apk key and name. Several
 * client ids can point at one such row through ThirdAppUser.detailId.
 */
package com.message.api.entity;

/**
 * 用户在某个 app 下的注册信息
 */
public class ThirdAppUserDetail {

	private Long id;
	private String gtyhApkid;
	/**
	 * Owner of every cId that refers to this row.
	 */
	private String gtyhUserid;
	/**
	 * Matched when user ids are resolved to cIds for a push.
	 */
	private String gtyhApkkey;
	private String gtyhApkmc;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getGtyhApkid() {
		return gtyhApkid;
	}

	public void setGtyhApkid(String gtyhApkid) {
		this.gtyhApkid = gtyhApkid;
	}

	public String getGtyhUserid() {
		return gtyhUserid;
	}

	public void setGtyhUserid(String gtyhUserid) {
		this.gtyhUserid = gtyhUserid;
	}

	public String getGtyhApkkey() {
		return gtyhApkkey;
	}

	public void setGtyhApkkey(String gtyhApkkey) {
		this.gtyhApkkey = gtyhApkkey;
	}

	public String getGtyhApkmc() {
		return gtyhApkmc;
	}

	public void setGtyhApkmc(String gtyhApkmc) {
		this.gtyhApkmc = gtyhApkmc;
	}
}
