/*
 * Turns exceptions that escape the controllers into BaseRespResult bodies. Both handlers log the
 * throwable and answer with the UNKOWN_ERROR code plus the throwable's own message, which may be
 * null.
 */
package com.message.server.exception;

import com.message.api.dto.BaseRespResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 统一异常处理
 */
@RestControllerAdvice
public class PlatformExceptionHandler {
	private Logger logger = LoggerFactory.getLogger(getClass());
    public static final String ENCODING = "UTF-8";
    
    /**
     * Handles every Exception, checked ones too (e.g. an unknown URL's NoResourceFoundException);
     * the error code is always UNKOWN_ERROR with the exception's own message.
     */
    @RequestMapping(value = "/**", produces = "application/json; charset=utf-8")
    @ResponseBody
    @ExceptionHandler(value = Exception.class)
    public BaseRespResult handleNotFoundException(Exception ex) {
    	// Any Exception is logged at warn with a "not found" text, so the failure kind shows only
    	// in the stack trace.
    	logger.warn("request url not found: ", ex);
    	return BaseRespResult.errorResult(PlatformExceptionEnum.UNKOWN_ERROR.toString(), ex.getMessage());
    }
    
	/**
	 * Spring picks the closest matching handler by type, so this one receives only throwables that
	 * are not Exceptions, such as Errors.
	 */
	@ExceptionHandler(Throwable.class)
	@ResponseBody
	public BaseRespResult handleException(Throwable ex) {
		logger.error("请求出现异常", ex);
		return BaseRespResult.errorResult(PlatformExceptionEnum.UNKOWN_ERROR.toString(), ex.getMessage());
	}
	
	
	
}
