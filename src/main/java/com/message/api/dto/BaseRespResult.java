/*
 * Wraps each service answer in a code, a message and optional data. The static factories build the
 * two shapes: success with code 0000 and the fixed message, or error with a code and message
 * chosen by the caller.
 */
package com.message.api.dto;

/**
 * 统一返回结果: code "0000" 为成功, 其余为错误码, msg 为说明, data 为返回数据
 */
public class BaseRespResult<T> {

	public static final String SUCCESS_CODE = "0000";

	private String code;
	private String msg;
	private T data;

	public static <T> BaseRespResult<T> successResult() {
		return successResult(null);
	}

	/**
	 * The unchecked cast accepts any object as data. A type that does not match T fails only
	 * later, with ClassCastException, where the data is read as T.
	 */
	@SuppressWarnings("unchecked")
	public static <T> BaseRespResult<T> successResult(Object data) {
		BaseRespResult<T> result = new BaseRespResult<T>();
		result.setCode(SUCCESS_CODE);
		result.setMsg("成功");
		result.setData((T) data);
		return result;
	}

	/**
	 * Data stays null in the error shape.
	 */
	public static <T> BaseRespResult<T> errorResult(String code, String msg) {
		BaseRespResult<T> result = new BaseRespResult<T>();
		result.setCode(code);
		result.setMsg(msg);
		return result;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
