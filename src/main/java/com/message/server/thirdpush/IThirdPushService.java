package com.message.server.thirdpush;

import com.message.api.dto.PayloadInfo;
import com.message.api.entity.ThirdAppConfig;

import java.util.Collection;

/**
 * 三方推送接口
 */
public interface IThirdPushService {

    /**
     * 绑定tags
     * @param thirdAppConfig 推送配置
     * @param cId 个推人员CId
     * @param tags 设置的TAGS
     * @param isUpdate 是否是修改,指定时需要先取之前设置的TAGS
     */
    void setTag(ThirdAppConfig thirdAppConfig, String cId, String tags,boolean isUpdate);

    /**
     * 推送消息
     * @param title 信息标题
     * @param content 信息内容
     * @param payloadInfo 载体
     * @param thirdAppConfig 推送配置
     * @param cids 个推人员CId
     * @param userId 用户id
     */
    void pushMsg(String title, String content, PayloadInfo payloadInfo, ThirdAppConfig thirdAppConfig, Collection<String> cids, String userId);
}
