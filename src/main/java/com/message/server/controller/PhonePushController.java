/*
 * Exposes HTTP endpoints under /instant/phonePush for mobile push: recording whether the app runs
 * in the foreground, binding and unbinding a user to a client id, and sending messages. Each
 * handler checks its request parameters in a fixed order and returns a "0001" error result for the
 * first empty one, so a client learns of only one missing field per call. Valid requests go to the
 * injected IPushService, except the socket-only branch of pushMsg, which builds a JmxMessageBean
 * and sends it through IMessageService. No request state is kept between calls beyond the two
 * injected services.
 */
package com.message.server.controller;

import com.google.common.collect.Lists;
import com.message.api.dto.BaseRespResult;
import com.message.api.dto.JmxMessageBean;
import com.message.api.service.IMessageService;
import com.message.api.service.IPushService;
import com.message.common.util.StringUtil;

import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/instant/phonePush")
public class PhonePushController {

	private final static Logger log = LoggerFactory.getLogger(PhonePushController.class);
	
	/**
	 * Performs the status update, registration and push delivery; registUser, unRegistUser,
	 * pushMsg and pushToUser return its result unchanged.
	 */
	@Autowired
	IPushService pushService;
	
	/**
	 * Called only from the socket-only branch of pushMsg.
	 */
	@Autowired
	IMessageService messageService;
	@ApiOperation(value = "更改用户的手机运行状态", notes = "zhangwei", httpMethod = "POST", produces = "application/json")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "cId", value = "标识id", required = true, dataType = "String"),
			@ApiImplicitParam(name = "userId", value = "用户id", required = true, dataType = "String"),
			@ApiImplicitParam(name = "status", value = "消息状态1:前台运行(默认),2:后端运行/没有运行", defaultValue = "1")
	})
	@RequestMapping("updateMobileStatus")
	public BaseRespResult<String> updateMobileStatus(String cId,String userId,String status){
		// Spring's StringUtils.isEmpty counts only null and "" as empty, so a blank id such as " "
		// passes this check.
		if(StringUtils.isEmpty(userId)){
			return BaseRespResult.errorResult("0001", "[userId]参数不能为空");
		}
		if(StringUtils.isEmpty(cId)){
			return BaseRespResult.errorResult("0001", "[cId]参数不能为空");
		}
		// Normalizes status to one of two values: empty or "1" becomes "1", and any other value
		// becomes "2". For example, null gives "1" and "3" gives "2", so the service never
		// receives anything else.
		if(!StringUtils.isEmpty(status) && !status.equals("1")){
			status = "2";
		}else{
			status = "1";
		}
		// The service call's return value is ignored, so the endpoint reports success whenever
		// both ids are present.
		pushService.updateMobileStatus(cId, userId, status);
		return BaseRespResult.successResult();
	}
	

	@ApiOperation(value = "关联用户和cid的关系", notes = "zhangwei", httpMethod = "POST", produces = "application/json")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "userId", value = "用户id", required = true, dataType = "String"),
			@ApiImplicitParam(name = "apkName", value = "app名称", required = false, dataType = "String"),
			@ApiImplicitParam(name = "apkId", value = "appId", required = false, dataType = "String"),
			@ApiImplicitParam(name = "apkKey", value = "appKey", required = true, dataType = "String"),
			@ApiImplicitParam(name = "cid", value = "cId", required = true, dataType = "String"),
			@ApiImplicitParam(name = "token", value = "第三方返回的Token", required = true, dataType = "String"),
			@ApiImplicitParam(name = "type", value = "类型:android/ios", required = true, dataType = "String")
	})
	@RequestMapping("/registUser")
	public BaseRespResult<String> registUser(String userId,String apkName,String apkId,String apkKey,String cid,String token,String type){
		// All parameters except apkName and apkId must be non-empty; those two are forwarded as
		// received, possibly null.
		if(StringUtil.isEmpty(userId)){
			return BaseRespResult.errorResult("0001", "[userId]参数不能为空");
		}
		if(StringUtil.isEmpty(apkKey)){
			return BaseRespResult.errorResult("0001", "[apkKey]参数不能为空");
		}
		if(StringUtil.isEmpty(cid)){
			return BaseRespResult.errorResult("0001", "[cid]参数不能为空");
		}
		if(StringUtil.isEmpty(token)){
			return BaseRespResult.errorResult("0001", "[token]参数不能为空");
		}
		if(StringUtil.isEmpty(type)){
			return BaseRespResult.errorResult("0001", "[type]参数不能为空");
		}
		// The service's result, success or error, reaches the client as is.
		return pushService.registUser(userId, apkName, apkId, apkKey, cid, token,type);
	}	

	@ApiOperation(value = "解绑cid", notes = "zhangwei", httpMethod = "POST", produces = "application/json")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "cId", value = "cid", required = true, dataType = "String"),
			@ApiImplicitParam(name = "userId", value = "当前登录人id", required = true, dataType = "String")
	})
	@RequestMapping("/unRegistUser")
	public BaseRespResult<String> unRegistUser(String cId,String userId){
		if(StringUtil.isEmpty(cId)){
			return BaseRespResult.errorResult("0001", "[cId]参数不能为空");
		}
		if(StringUtil.isEmpty(userId)){
			return BaseRespResult.errorResult("0001", "[userId]参数不能为空");
		}
		return pushService.unRegistUser(cId,userId);
	}	

	@ApiOperation(value = "第三方推送消息", notes = "zhangwei", httpMethod = "POST", produces = "application/json")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "title", value = "标题", required = true, dataType = "String"),
			@ApiImplicitParam(name = "content", value = "内容", required = true, dataType = "String"),
			@ApiImplicitParam(name = "targetType", value = "发送对象类型", required = true, dataType = "String"),
			@ApiImplicitParam(name = "targetValue", value = "发送的对象", required = true, dataType = "String"),
			@ApiImplicitParam(name = "appId", value = "发送的appId", required = false, dataType = "String"),
			@ApiImplicitParam(name = "params", value = "推送自定义参数:配置参数", required = true, dataType = "String")
	})
	@RequestMapping("/pushMsg")
	public BaseRespResult<String> pushMsg(String title,String content,String targetType,String targetValue,String params,String appId,String onlySocket){
		// A missing onlySocket flag defaults to "0", which selects the third-party push path; any
		// other value, such as "1", selects the socket-only path below.
		if(StringUtil.isEmpty(onlySocket)){
			onlySocket = "0";
		}
		// The third-party path requires title, content, targetType, targetValue and params; appId
		// is optional and passed through even when empty.
		if("0".equals(onlySocket)){
			if(StringUtil.isEmpty(title)){
				return BaseRespResult.errorResult("0001", "[title]参数不能为空");
			}
			if(StringUtil.isEmpty(content)){
				return BaseRespResult.errorResult("0001", "[content]参数不能为空");
			}
			if(StringUtil.isEmpty(targetType)){
				return BaseRespResult.errorResult("0001", "[targetType]参数不能为空");
			}
			if(StringUtil.isEmpty(targetValue)){
				return BaseRespResult.errorResult("0001", "[targetValue]参数不能为空");
			}
			if(StringUtil.isEmpty(params)){
				return BaseRespResult.errorResult("0001", "[params]参数不能为空");
			}
			return pushService.pushMsg(title, content, targetType, targetValue,params,appId);
		}else{
			// The socket-only path needs only content and targetValue; title, targetType, params
			// and appId are ignored.
			if(StringUtil.isEmpty(content)){
				return BaseRespResult.errorResult("0001", "[content]参数不能为空");
			}
			if(StringUtil.isEmpty(targetValue)){
				return BaseRespResult.errorResult("0001", "[targetValue]参数不能为空");
			}
            // Every socket-only send sets the bean's flags to the same fixed values; only the
            // target and the text come from the request.
            JmxMessageBean jmxMessageBean = new JmxMessageBean();
			jmxMessageBean.setMust("0");
			jmxMessageBean.setTargetId(targetValue);
			jmxMessageBean.setTextType("1");
			jmxMessageBean.setText(content);
			jmxMessageBean.setOnlyMobile("1");
			jmxMessageBean.setSendType("4");
			// Success is returned without using anything from sendMessage, so this branch reports
			// an error to the client only if the call throws.
			messageService.sendMessage(jmxMessageBean);
			return BaseRespResult.successResult();
		}
	}
	
	@ApiOperation(value = "给指定用户发送消息", notes = "zhangwei", httpMethod = "POST", produces = "application/json")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "userIds", value = "用户Id", required = true, dataType = "String"),
			@ApiImplicitParam(name = "title", value = "标题", required = false, dataType = "String"),
			@ApiImplicitParam(name = "content", value = "内容", required = false, dataType = "String"),
			@ApiImplicitParam(name = "appId", value = "指定的appId(有默认值的app)", required = false, dataType = "String")
	})
	@RequestMapping("/pushToUser")
	public BaseRespResult<String> pushToUser(String userIds,String appId,String title,String content){
		// Only userIds is mandatory; an empty title or content is replaced with a fixed default
		// text.
		if(StringUtil.isEmpty(userIds)){
			return BaseRespResult.errorResult("0001", "[userIds]参数不能为空");
		}
		if(StringUtil.isEmpty(title)){
			title = "提示";
		}
		if(StringUtil.isEmpty(content)){
			content = "您有一条新消息";
		}
		// userIds is split on commas into a list, so "u1,u2" gives [u1, u2]. String.split drops
		// trailing empty items, so "u1,u2," also gives two ids, while "u1,,u2" keeps an empty
		// middle entry. The fourth argument is always null here.
		return pushService.pushToUser(title, content, Lists.newArrayList(userIds.split(",")), null, appId);
	}
}
