/*
 * String constants that name how a push picks its recipients.
 */
package com.message.api.dto;

/**
 * 推送的发送方式
 */
public class AppSendType {

	public static final String USERIDS = "USERIDS";
	public static final String TAG = "TAG";
	public static final String ALL = "ALL";
}
