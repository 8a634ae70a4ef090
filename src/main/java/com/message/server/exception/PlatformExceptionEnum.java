/*
 * The name of the only constant is the code the test expects for an unknown path.
 */
package com.message.server.exception;

/**
 * 平台错误码
 */
public enum PlatformExceptionEnum {
	UNKOWN_ERROR
}
