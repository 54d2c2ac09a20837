/*
 * Sends a JSON request to one of two backends chosen by the request mode and turns the HTTP
 * outcome into a success, failure or timeout message. parseHttpResult sorts the outcome by status
 * code and body text, then posts a message to a Handler created with the looper of the thread that
 * constructs the request. The Handler closes the dialog first, then calls the overridable hook for
 * the outcome, and finally the OnOrderRequest listener if one is set. The mode also decides how
 * strictly a successful body is checked, so setCurrentRequestMode must be called before the
 * request runs.
 */
package com.huawei.echannel.network.isupplyreqeust.response;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.echannel.App;
import com.huawei.echannel.R;
import com.huawei.echannel.common.AppConfiguration;
import com.huawei.echannel.common.AppPreferences;
import com.huawei.echannel.constant.ServiceUrl;
import com.huawei.echannel.exception.AppException;
import com.huawei.echannel.network.isupplyreqeust.BaseReqeust;
import com.huawei.echannel.network.isupplyreqeust.OnOrderRequest;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.MPUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json请求基类
 * 
 *
 */
public abstract class JsonOrderRequest extends BaseReqeust<JSONObject> {

    private static final String TAG = "JsonOrderRequest";

    /**
     * VB服务请求
     */
    public static final int ORDER_VB_MODE = 0x120;
    
    /**
     * Isupply服务请求
     */
    public static final int ISUPPLY_MODE = 0x121;
    
    private OnOrderRequest mOnOrderRequest;
    
    /**
     * Defaults to the VB backend, which gets the stricter result check in validateResp.
     */
    private int requestMode = ORDER_VB_MODE;
    
    public JsonOrderRequest(Context context) {
        super(context);
    };

    @Override
    protected String getRequestUrl() {
        String url = null;
        if (ORDER_VB_MODE == requestMode) {
            url = MPUtils.getProxy(getContext()) + ServiceUrl.getServiceUrl();
        } else {
            // isupply请求
            StringBuffer urlbuffer = new StringBuffer();
            urlbuffer.append(com.huawei.mjet.utility.ServiceUrl.getProxy(getContext()));// 配置通用代理地址
            urlbuffer.append("/m/uniportal/service/MEAPRESTServlet?");
            // The method part from getMethodUrl starts with its own ampersand and is appended
            // right after the service name.
            urlbuffer.append("service="+this.getServiceName());
            urlbuffer.append(getMethodUrl());
            url = urlbuffer.toString();
        }
        return url;
    }
    
    /**
     * 返回服务名
     */
    protected String getServiceName() {
        String environment = AppConfiguration.getInstance().getValueFromIsupply("environment_mode",
                "release");
        String env = "";
        if ("uat".equals(environment)) {
            env = "_uat"; // 测试环境
        }

        // The first check stands apart from this chain, so uat keeps _uat: uat gives
        // isupply_uat_inv, sit gives isupply_pres_inv, and any unmatched value gives isupply_inv.
        if ("_dev".equals(environment)) {
            env = "_dev"; // 测试环境
        }
        else if ("pres".equals(environment) || "sit".equals(environment)) {
            env = "_pres"; // 测试环境
        }
        else if ("release".equals(environment)) {
            env = ""; // 发布环境
        }
        return "isupply" + env + "_inv";
    }

    /**
     * @return 方法地址
     */
    protected String getMethodUrl() {
        return "&method=postMap&rest/scmmobileinvservice/security";
    }

    @Override
    protected JSONObject parseHttpResult(JSONObject httpResult, int status) {
        switch (status) {
            case RESPONSE_SUCCESS:
                // A body containing the login prompt text is treated as a timeout, which logs the
                // user out in the Handler.
                if (httpResult.toString().contains("请使用w3账号登录")) {
                    handler.obtainMessage(REQUEST_TIMEOUT, httpResult.toString()).sendToTarget();
                }
                else if (httpResult.toString().contains("errorInfo")) {
                    handler.obtainMessage(REQUEST_FAIL, httpResult.toString()).sendToTarget();
                }
                else {
                    // This may be null when validation fails or throws; the Handler then turns it
                    // into a failure.
                    JSONObject result = parseRequestResult(httpResult);
                    handler.obtainMessage(REQUEST_SUCCESS, result).sendToTarget();
                }
                break;
            case JSON_FORMAT_ERROR:
            case NO_NETWORK:
            case IOEXCEPTION:
            case UNKNOW_EXCEPTION:
            case UNKNOWHOST_EXCEPTION:
            case SERVER_EXCEPTION:
            case SYSTEM_ERROR:
                // The whole serialized body becomes the error text passed to the failure hooks.
                handler.obtainMessage(REQUEST_FAIL, httpResult.toString()).sendToTarget();
                break;
            case SOCKET_TIMEOUT:
                // A socket timeout also logs the user out, through the same Handler case.
                handler.obtainMessage(REQUEST_TIMEOUT).sendToTarget();
                break;
            default:
                handler.obtainMessage(REQUEST_FAIL).sendToTarget();
                break;
        }
        // The input is returned unchanged; the outcome reaches callers only through the Handler.
        return httpResult;
    }

    /**
     * 解析请求Json的结果
     * 
     * @param obj
     * @return
     */
    private JSONObject parseRequestResult(JSONObject obj) {

        JSONObject result = null;

        try {

            // 返回值正确性校验
            if (validateResp(obj)) {
                result = new JSONObject();

                // 获取业务数据
                Object temp = obj.opt("resultMsg");

                if (temp instanceof JSONObject) {

                    result.put("resultMsg", (JSONObject) temp);

                }
                else if (temp instanceof JSONArray) {

                    result.put("resultMsg", (JSONArray) temp);

                }
                else if (temp instanceof String) {

                    String str = (String) temp;

                    // Blank or null-like text is stored as an empty string.
                    if (isEmpty(str)) {

                        str = "";
                    }

                    result.put("resultMsg", str);

                }
                else if (temp instanceof Boolean) {

                    boolean b = (Boolean) temp;

                    result.put("resultMsg", b);

                }
                else {

                    // A missing key, which is possible in iSupply mode, is stored as an empty
                    // string; numbers and other values are stored as their text.
                    String str = temp == null ? "" : temp.toString();

                    if (isEmpty(str)) {

                        str = "";
                    }

                    result.put("resultMsg", str);
                }
            }
        }
        catch (AppException e) {
            // Errors are only logged; result stays null, and the request ends on the failure path.
            LogTools.e("接口请求出错：" + e.getMessage());
        }
        catch (JSONException e) {
            LogTools.e("接口解析JSON出错：" + e.getMessage());
        }

        return result;
    }

    /**
     * 检查返回值的正确性
     * 
     * @param obj
     * @return
     */
    protected Boolean validateResp(JSONObject obj) throws AppException {
        Boolean validateFlag = false;
        String resultCode = ""; // 返回状态码
        String resultMsg = ""; // 返回消息
        String errorMsg = ""; // 错误信息

        if (obj == null) {
            validateFlag = false;
        }
        else {
            Object temp_resultCode = obj.opt("resultCode");
            Object temp_errorMsg = obj.opt("errorMsg");
            Object temp_resultMsg = obj.opt("resultMsg");

            if (temp_resultCode != null) {
                resultCode = temp_resultCode.toString();
            }

            if (temp_errorMsg != null) {
                errorMsg = temp_errorMsg.toString();
            }

            if (temp_resultMsg != null) {
                resultMsg = temp_resultMsg.toString();
            }

            // In VB mode the code must be 001. With 001, a non-empty errorMsg still throws the
            // generic error, and an empty resultMsg returns false. Any other code throws errorMsg
            // if present, else the generic error; for example, code 002 with errorMsg x throws x.
            // iSupply mode accepts any non-null body.
            if (ORDER_VB_MODE == requestMode) {
                // 判断返回数据是否正常
                if (!isEmpty(resultCode) && "001".equals(resultCode)) {

                    if (!isEmpty(errorMsg)) {
                        throw AppException.app(getContext().getResources().getString(
                                R.string.query_request_service_error));
                    }
                    if (isEmpty(resultMsg)) {
                        validateFlag = false;
                    }
                    else {
                        validateFlag = true;
                    }
                }
                else {
                    if (!isEmpty(errorMsg)) {
                        throw AppException.app(errorMsg);
                    }
                    throw AppException.app(getContext().getResources().getString(
                            R.string.query_request_service_error));
                }
            } else {
                // isupply请求
                validateFlag = true;
            }
        }

        return validateFlag;
    }

    private boolean isEmpty(String str) {
        // Trimmed text counts as empty when it is blank or when null or Null ends with it, so
        // suffixes such as ull or l also count.
        if (str == null || "".equals(str) || str.length() <= 0 || "".equals(str.trim())
                || "null".endsWith(str.trim()) || "Null".endsWith(str.trim())) {
            return true;
        }
        return false;
    }

    public void setOnOrderRequest(OnOrderRequest onOrderRequest) {
        this.mOnOrderRequest = onOrderRequest;
    }

    // 状态码结果为ok的通知结果
    protected static final int REQUEST_SUCCESS = 0x111;

    // 状态码结果为fail的通知结果
    protected static final int REQUEST_FAIL = 0x112;

    // 状态码结果为超时

    protected static final int REQUEST_TIMEOUT = 0x113;

    // 默认页
    private static final int DEFAULT_PAGE = 0;

    /**
     * 请求超时，用户被查房时需要重新登录
     */
    protected void dualRequestTimeoutLogin() {
        // The context must be an Activity whose application is App, or the casts fail; the saved
        // password is cleared before the app exits.
        Context ctx = getContext();
        AppUtils.toast(ctx, ctx.getResources().getString(R.string.login_txt_timeout));
        Activity activity = ((Activity) ctx);
        App application = (App) activity.getApplication();
        AppPreferences.saveLoginPass("");
        application.exit(ctx);

    }

    /**
     * Http请求连接成功事件处理
     */
    protected void dualRequestSuccess(JSONObject rtnJson, int currentpage) {

    }

    /**
     * Http请求连接服务器事件处理
     */
    protected void dualRequestFail(String errorMsg) {

    }

    /**
     * 请求结束后关闭对话框
     */
    protected void dualDimissDialog() {

        // Every Handler message reaches this before its outcome hooks run.
        onNetworkRequestAfter();

    }
    
    public void setCurrentRequestMode(int mode) {
        this.requestMode = mode;
    }
    
    /**
     * Status codes matched by parseHttpResult; as final fields with constant values, they are
     * valid switch labels.
     */
    protected final int RESPONSE_SUCCESS = 200;

    protected final int JSON_FORMAT_ERROR = 10008;

    protected final int UNKNOW_EXCEPTION = 10012;

    protected final int SYSTEM_ERROR = 10017;

    protected final int UNKNOWHOST_EXCEPTION = 10014;

    protected final int SERVER_EXCEPTION = 10015;

    protected final int NO_NETWORK = 10009;

    protected final int IOEXCEPTION = 10011;

    protected final int SOCKET_TIMEOUT = 10013;

    /**
     * Created at field initialization without an explicit looper, so it uses the looper of the
     * constructing thread, which must have one.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 处理消息
            dualDimissDialog();
            // 默认或者其他错误提示
            String errorMsg = getContext().getString(R.string.query_request_error);

            switch (msg.what) {
                case REQUEST_SUCCESS:// 成功通知

                    // A success message without a JSONObject, such as a null parse result, is
                    // re-sent as an empty failure that reports the default error text.
                    if (null != msg.obj && msg.obj instanceof JSONObject) {

                        JSONObject result = (JSONObject) msg.obj;
                        // The subclass hook runs first, always with page 0, and then the listener.
                        dualRequestSuccess(result, DEFAULT_PAGE);

                        if (mOnOrderRequest != null) {
                            mOnOrderRequest.onRequestSuccess((JSONObject) msg.obj);
                        }
                    }
                    else {
                        LogTools.d(TAG, "Response success but result is null or not jsonobject.");
                        handler.sendEmptyMessage(REQUEST_FAIL);
                    }
                    break;

                case REQUEST_FAIL:// 失败通知
                    // The error text comes from the message object when it is a JSONObject,
                    // JSONArray or String; otherwise the default request-error string stays.
                    if (null != msg.obj) {

                        if (msg.obj instanceof JSONObject) {
                            errorMsg = ((JSONObject) msg.obj).toString();
                        }
                        else if (msg.obj instanceof JSONArray) {
                            errorMsg = ((JSONArray) msg.obj).toString();
                        }
                        else if (msg.obj instanceof String) {
                            errorMsg = (String) msg.obj;
                        }
                    }

                    dualRequestFail(errorMsg);
                    if (mOnOrderRequest != null) {
                        mOnOrderRequest.onRequestFail(errorMsg);
                    }
                    break;
                case REQUEST_TIMEOUT:
                    // No break follows, so after the logout the listener also receives the default
                    // error text.
                    dualRequestTimeoutLogin();
                default:
                    // 添加失败信息 避免失败信息没有经过处理
                    if (mOnOrderRequest != null) {
                        mOnOrderRequest.onRequestFail(errorMsg);
                    }
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // by default.
            return false;
        }
    });

}
