/*
 * Ties one push client id (cId), with its token and device type, to a ThirdAppUserDetail row. The
 * tests expect at most one row per cId, moved to the new user when the cId registers again.
 */
package com.message.api.entity;

/**
 * 第三方推送 cId, 关联到 ThirdAppUserDetail
 */
public class ThirdAppUser {

	private Long id;
	private String gtpushCid;
	private String gtpushToken;
	private String gtpushType;
	/**
	 * Refers to ThirdAppUserDetail.id; the owning user id is read through it.
	 */
	private Long detailId;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getGtpushCid() {
		return gtpushCid;
	}

	public void setGtpushCid(String gtpushCid) {
		this.gtpushCid = gtpushCid;
	}

	public String getGtpushToken() {
		return gtpushToken;
	}

	public void setGtpushToken(String gtpushToken) {
		this.gtpushToken = gtpushToken;
	}

	public String getGtpushType() {
		return gtpushType;
	}

	public void setGtpushType(String gtpushType) {
		this.gtpushType = gtpushType;
	}

	public Long getDetailId() {
		return detailId;
	}

	public void setDetailId(Long detailId) {
		this.detailId = detailId;
	}
}
