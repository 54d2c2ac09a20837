/*
 * Turns personal-center, messaging and group chat requests into network tasks that share one
 * context, error handler and Handler. The settings, feedback, language and device methods build
 * head parameters from an operation name and a language and add a body map or list. They merge the
 * two with RequestParams.getRequestParams and pass the result to execute. The chat and group
 * methods instead hand their arguments to the task's constructor and call execute with no
 * parameters, so each task builds its own request.
 */
package com.huawei.echannel.network.service.impl;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.network.request.QueryChatHistoryTask;
import com.huawei.echannel.network.request.QueryChatLogsTask;
import com.huawei.echannel.network.request.QueryMessageSettingTask;
import com.huawei.echannel.network.request.QueryMessageTask;
import com.huawei.echannel.network.request.QueryPersonalSettingTask;
import com.huawei.echannel.network.request.QuerySingleTeamHistory;
import com.huawei.echannel.network.request.QueryTeamAdmin;
import com.huawei.echannel.network.request.QueryTeamByKey;
import com.huawei.echannel.network.request.QueryTeamHeadImage;
import com.huawei.echannel.network.request.QueryTeamHistory;
import com.huawei.echannel.network.request.QueryTeamInfo;
import com.huawei.echannel.network.request.QueryTeamList;
import com.huawei.echannel.network.request.RequestParams;
import com.huawei.echannel.network.request.SubmitCommentTask;
import com.huawei.echannel.network.request.SubmitLanguageTask;
import com.huawei.echannel.network.request.UpdateClientDeviceTask;
import com.huawei.echannel.network.request.UpdateMessageSettingTask;
import com.huawei.echannel.network.request.UpdatePersonalSettingTask;
import com.huawei.echannel.network.service.ISystemService;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.utility.Commons;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemService implements ISystemService
{

    private Context context;

    private MPHttpErrorHandler errorHandler;

    private Handler processHandler;

    /**
     * Captured once from the system language in the constructor; summitLanguage does not update
     * it.
     */
    private String language;

    public SystemService(Context context, MPHttpErrorHandler errorHandler,
            Handler processHandler)
    {
        this.context = context;
        this.errorHandler = errorHandler;
        this.processHandler = processHandler;
        language = AppUtils.getSystemLanguage(context);

    }

    public SystemService(Context context, Handler processHandler)
    {
        // Creates a fresh MPHttpErrorHandler from the context for callers that supply none.
        this(context, new MPHttpErrorHandler(context), processHandler);

    }

    /**
     * Same as the first constructor with the last two arguments swapped, so callers can pass the
     * Handler before the error handler.
     */
    public SystemService(Context context, Handler processHandler,
            MPHttpErrorHandler errorHandler)
    {
        this(context, errorHandler, processHandler);
    }

    /**
     * MANGE消息
     */
    @Override
    public void queryMessage()
    {
        QueryMessageTask queryMessageTask = new QueryMessageTask(context,
                errorHandler, processHandler);
        // This method alone sets a message code and a progress style on its task; the other tasks
        // in this class keep their defaults.
        queryMessageTask.setMessageWhat(Constants.MSG_CODE_QUERY_MESSAGE);
        queryMessageTask.setProgressStyle(-10);
        Map<String, String> headParams = RequestParams.getDefaultHeadParams(
                "queryNewsPush", language);
        HashMap<String, String> bodyParams = new HashMap<String, String>();
        // The device is named by Commons.getUUID(context). updateMessageTypeStatus sends the same
        // value under the same "equipmentnumber" key, so both requests refer to one device.
        bodyParams.put("equipmentnumber", Commons.getUUID(context));
        // The third argument true is passed here, in queryMessageTypeStatus and in summitLanguage;
        // the other map requests use the two-argument form.
        Map<String, String> params = RequestParams.getRequestParams(headParams,
                bodyParams, true);
        queryMessageTask.execute(params);
    }

    @Override
    public void queryMessageTypeStatus()
    {
        QueryMessageSettingTask queryMessageTypeStatusTask = new QueryMessageSettingTask(
                context, errorHandler, processHandler);
        Map<String, String> headParams = RequestParams.getDefaultHeadParams(
                "queryConditionRenewal", language);
        
        // The body is empty, so the operation name is the only thing the request carries beyond
        // the head.
        Map<String, String> bodyParams = new HashMap<String, String>();
        Map<String, String> params = RequestParams.getRequestParams(headParams,
                bodyParams, true);
        queryMessageTypeStatusTask.execute(params);

    }

    @Override
    public void updateMessageTypeStatus(String type)
    {
        UpdateMessageSettingTask updaTypeStatusTask = new UpdateMessageSettingTask(
                context, errorHandler, processHandler);
        Map<String, String> headParams = RequestParams
                .getDefaultHeadParams(
                        "upInsertConditionRenewal",
                        language);
        HashMap<String, String> bodyParams = new HashMap<String, String>();
        // type picks which subscription to change; it is sent unchecked, so a null type goes out
        // as a null value.
        bodyParams.put("type", type);
        bodyParams.put("equipmentnumber", Commons.getUUID(context));

        Map<String, String> params = RequestParams.getRequestParams(headParams,
                bodyParams);
        updaTypeStatusTask.execute(params);

    }

    @Override
    public void updateSettingStatus(String openItem)
    {
        UpdatePersonalSettingTask updateSettingTask = new UpdatePersonalSettingTask(
                context, errorHandler, processHandler);
        Map<String, String> headParams = RequestParams.getDefaultHeadParams(
                "autoupdateInterestOrderReseller",
                language);
        // The body is a one-entry list, so openItem is sent by position with no key, as in
        // OrderService.updateOrderInterestStatus.
        List<String> bodyParams = new ArrayList<String>();
        bodyParams.add(openItem);
        Map<String, String> params = RequestParams.getRequestParams(headParams,
                bodyParams);
        updateSettingTask.execute(params);

    }

    @Override
    public void querySettingStatus()
    {
        QueryPersonalSettingTask querySettingStatusTask = new QueryPersonalSettingTask(
                context, errorHandler, processHandler);
        Map<String, String> headParams = RequestParams.getDefaultHeadParams(
                "queryAutoInterestStatus",
                language);
        // The body comes from getDefaultBodyParams() with no argument, unlike the "999" form used
        // for queryResellerOwesMaterial.
        Map<String, String> bodyParams = RequestParams.getDefaultBodyParams();
        Map<String, String> params = RequestParams.getRequestParams(headParams,
                bodyParams);
        querySettingStatusTask.execute(params);

    }

    /**
     * Describe：提交评论（关于）
     */
    @Override
    public void submitComment(String comment)
    {
        SubmitCommentTask task = new SubmitCommentTask(context, errorHandler,
                processHandler);
        Map<String, String> headParams = RequestParams.getDefaultHeadParams(
                "sendMail", language);
        // The comment text is the single list entry of a "sendMail" request; nothing checks it for
        // null or empty first.
        List<String> bodyParams = new ArrayList<String>();
        bodyParams.add(comment);
        Map<String, String> params = RequestParams.getRequestParams(headParams,
                bodyParams);
        task.execute(params);

    }

    /**
     * 语言切换提交
     */
    @Override
    public void summitLanguage(String languages)
    {
        SubmitLanguageTask task = new SubmitLanguageTask(context, errorHandler, processHandler);
        // Uses the languages argument, not the cached language field, so this request carries the
        // newly chosen language. The field is not updated, so later requests from this instance
        // still send the old value.
        Map<String, String> headParams = RequestParams.getDefaultHeadParams(
                "langEnvironment", languages);
        Map<String, String> bodyParams = new HashMap<String, String>();
        Map<String, String> params = RequestParams.getRequestParams(headParams,
                bodyParams, true);
        task.execute(params);
    }

    /**
     * 聊天记录本地化
     */
    @Override
    public void queryChatLogs(final String fromName, final String logTime)
    {
        // From here on the arguments go to the task constructor and execute() gets no map, so
        // request building happens inside each task.
        QueryChatLogsTask task = new QueryChatLogsTask(context, errorHandler, processHandler, fromName, logTime);
        task.execute();
    }

    @Override
    public void queryChatHistory(final String logTime)
    {
        QueryChatHistoryTask task = new QueryChatHistoryTask(context, errorHandler, processHandler, logTime);
        task.execute();
    }

    @Override
    public void queryGroupAdmin(String roomId)
    {
        // Of the chat and group tasks, only QueryTeamAdmin is given the cached language.
        QueryTeamAdmin task = new QueryTeamAdmin(context, errorHandler, processHandler, roomId, language);
        task.execute();
    }

    @Override
    public void queryGroupByKey(String roomId, String currPage)
    {
        // roomId comes before currPage here, while queryGroupList takes them the other way round;
        // each task constructor keeps its method's order.
        QueryTeamByKey task = new QueryTeamByKey(context, errorHandler, processHandler, roomId, currPage);
        task.execute();
    }

    @Override
    public void queryGroupList(String currPage, String roomId)
    {
        QueryTeamList task = new QueryTeamList(context, errorHandler, processHandler, currPage, roomId);
        task.execute();
    }

    @Override
    public void queryTeamHistory(long logTime)
    {
        // logTime is a long here, unlike the String time stamp of queryChatLogs and
        // queryChatHistory.
        QueryTeamHistory task = new QueryTeamHistory(context, errorHandler, processHandler, logTime);
        task.execute();
    }

    @Override
    public void querySingleHistory(String currPage, String pageSize, String roomName, long logTime)
    {
        // Paging and the room are passed as strings while logTime stays a long, in the order the
        // task constructor expects.
        QuerySingleTeamHistory queryHistory = new QuerySingleTeamHistory(context, errorHandler, processHandler, currPage, pageSize, roomName, logTime);
        queryHistory.execute();
    }

    @Override
    public void queryTeamInfo()
    {
        QueryTeamInfo task = new QueryTeamInfo(context, errorHandler, processHandler);
        task.execute();
    }

    @Override
    public void queryTeamHeadImage(String roomName)
    {
        QueryTeamHeadImage task = new QueryTeamHeadImage(context, errorHandler, processHandler, roomName);
        task.execute();
    }

    @Override
    public void updateClientDevice(String deviceUserId, String deviceChanneId, String status)
    {
        // The task is created before the check below, so when the check fails it is never executed
        // and no result reaches processHandler.
        UpdateClientDeviceTask task = new UpdateClientDeviceTask(context, errorHandler, processHandler);
        Map<String, String> headParams = RequestParams.getDefaultHeadParams(
                "updateClientDevice", language);
        HashMap<String, String> bodyParams = new HashMap<String, String>();
        
        // Sends only when at least one id is non-empty, and TextUtils.isEmpty treats null and ""
        // alike. For example, ("", null, "1") sends nothing, while ("u1", "", "1") sends both ids
        // with the empty one as given.
        if(!TextUtils.isEmpty(deviceUserId) || !TextUtils.isEmpty(deviceChanneId)){
            bodyParams.put("deviceUserId", deviceUserId);
            bodyParams.put("deviceChanneId", deviceChanneId);
            bodyParams.put("status", status);
            
            Map<String, String> params = RequestParams.getRequestParams(headParams,
                    bodyParams);
            task.execute(params);
        }
    }
}
