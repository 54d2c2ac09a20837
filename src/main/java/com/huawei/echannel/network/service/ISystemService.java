/*
 * Declares the app-level requests a caller can start: push messages, subscription and auto-claim
 * settings, feedback, language switch, chat and group history, group data and device registration.
 * All methods return void, so SystemService reports results through the Handler it gives each task
 * rather than through return values.
 */
package com.huawei.echannel.network.service;

/**
 * Paging values such as currPage and pageSize are passed as strings. History time stamps are a
 * String in the chat methods and a long in the group methods, so callers must match each signature
 * exactly.
 */
public interface ISystemService
{
    /**
     * 查询推送消息
     */
    public void queryMessage();

    /**
     * 查询用户订阅消息（个人中心）
     */
    public void queryMessageTypeStatus();

    /**
     * 修改订阅消息（个人中心）
     */
    public void updateMessageTypeStatus(String type);

    /**
     * 修改个人中心自动领单状态
     */
    public void updateSettingStatus(String openItem);

    /**
     * 获取个人中心自动领单状态
     */
    public void querySettingStatus();


    /**
     * Describe：提交评论
     */
    public void submitComment(String comment);
    
    /**
     * 切换语言
     */
    public void summitLanguage(String language);
    
    /**
     * 把聊天记录本地化
     */
    public void queryChatLogs(final String fromName,final String logTime);

    /**
     * 聊天记录本地化
     */
    public void queryChatHistory(final String logTime);
    
    /**
     * 查询群管理员
     */
    public void queryGroupAdmin(String roomId);
    
    /**
     * 按条件查询群
     */
    public void queryGroupByKey(String roomId,String currPage);
    
    /**
     * 获取所有群
     */
    public void queryGroupList(String currPage, String roomId);
    
    /**
     * 获取群消息记录本地化
     */
    public void queryTeamHistory(long logTime);
    
    /**
     * 获取单个群消息记录本地化
     */
    public void querySingleHistory(String currPage, String pageSize, String roomName, long logTime);
    
    /**
     * 查询群信息
     */
    public void queryTeamInfo();
    
    /**
     * 查询群头像
     */
    public void queryTeamHeadImage(String roomName);
    
    /**
     * 更新客户端设备信息
     */
    public void updateClientDevice(String deviceUserId, String deviceChanneId, String status);
}
