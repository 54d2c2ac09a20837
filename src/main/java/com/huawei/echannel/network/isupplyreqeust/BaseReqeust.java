/*
 * Runs the shared request cycle for a typed backend call: loadData shows a loading dialog while no
 * result is held, then produces a result either locally or over HTTP on a worker thread.
 * Subclasses supply the head method name, the body parameters, the URL and parseHttpResult, which
 * turns the JSON response into a T kept in data and read through getData. Request parameters are
 * sent as a single "msg" form field that holds a JSON object with head and body parts. Each
 * network response is first normalised to carry a "resultMsg" entry before it reaches
 * parseHttpResult.
 */
package com.huawei.echannel.network.isupplyreqeust;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.echannel.network.request.RequestParams;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.echannel.utils.DialogUtils;
import com.huawei.mjet.request.MPHttpConnectionRequest;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.widget.dialog.IDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseReqeust<T> {

    protected static final String TAG = BaseReqeust.class.getSimpleName();
    private static final int MAXTRYCOUNT = 2;//最大尝试次数
    private static final int READTIMEOUT = 25000;//超时时间
    private static final int CONNECTTIMEOUT = 5000;//连接超时时间
    /**
     * These values only serve as tags compared against the return of getReqeustMethod.
     */
    protected static final int METHOD_POST = 0x11;
    protected static final int METHOD_GET = 0x12;

    /**
     * Holds the last parsed result, written by the background task or the worker thread. It is
     * null until a load completes, and that drives isShowRefreshDialog.
     */
    private T data;

    private Context context;

    //是否请求网络
    private boolean isLoadNet=true;

    //是否请求本地
    private boolean isLoadLocal=false;

    //dialog
    private IDialog dialog;

    public BaseReqeust(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }


    /**
     * 加载本地数据
     */
    public void loadLocal(){
           // Makes no network call: parseHttpResult receives an empty JSON object and a fixed
           // status of 200, so a subclass's local mode must build its result without response
           // content.
           new AsyncTask<Void,Void,T>(){
               @Override
               protected T doInBackground(Void... voids) {
                   data = parseHttpResult(new JSONObject(), 200);
                   return data;
               }
           }.execute();
    }

    /**
     * 请求总的参数
     */
    protected Map<String,String> getTotolRequestParams(){

        //bean类
        Map<String,String> headParams = getHeadRequestParams();
        // With the default getHeadRequestParams the head map is never empty, so "head" is present
        // unless building it throws.
        Map<String,String> bodyParams = getBodyRequestParams();

        //jsonobj
        JSONObject dataJsonObject = new JSONObject();

        if(headParams!=null&&!headParams.isEmpty()){
            try {
                dataJsonObject.put("head", RequestParams.buildHeadParams(headParams));
            } catch (JSONException e) {
                LogTools.d(TAG,"build head param error",e);
            }
        }

        //设置body 一个参数与多个参数并存的情况    正常数据体是 {"key":"{"zzz":"xxx"}","key2":"yyy","keyn":"value"}
        if(bodyParams!=null&&!bodyParams.isEmpty()){
            try {
                // The object form passes the whole map with its keys, while the list form below
                // drops the keys and passes only the values.
                if(!isBodyListParam()){//是一个json对象
                    dataJsonObject.put("body",RequestParams.buildBodyParams(bodyParams,true));
                }else{        //有方括号的情况下  数据体是  [{} ...],这种情况只能设置一个参数
                    dataJsonObject.put("body",RequestParams.buildBodyParams(new ArrayList<String>(bodyParams.values())));
                }

            } catch (JSONException e) {
                // A failed build is logged and the body is left out, and the request still goes
                // out with whatever head was added.
                LogTools.d(TAG,"build body param error",e);
            }
        }

        Map<String,String> totalParmas = new HashMap<>();

        // The server receives exactly one form field, "msg", whose value is the serialised JSON,
        // e.g. {"head":{...},"body":{...}}.
        totalParmas.put("msg",dataJsonObject.toString());
        return totalParmas;
    }

    protected Map<String,String> getHeadRequestParams(){

        HashMap<String,String> params = new HashMap<>();

        // The service name is fixed, so subclasses change only the method through
        // getHeadRequestMethod and the language through getLocalEnviLang unless they override this
        // whole method.
        params.put("serviceName","lepusContractService");
        params.put("serviceMethod",getHeadRequestMethod());
        //获取语言
        params.put("lang",getLocalEnviLang());
        return params;
    }

    /**
     * 判断是否是有list集合的情况的参数
     * @return
     */
    protected boolean isBodyListParam(){
        return false;
    }

    protected int getReqeustMethod(){
        return METHOD_POST;
    }

    /**
     * 请求网络数据
     */
    public void loadNetwork(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.getMainLooper();
                // Gives the worker thread its own looper so that parseHttpResult can create
                // handlers here. Looper.loop below runs what they have posted and then returns.
                Looper.prepare();
                MPHttpResult mpHttpResult =null;
                // getReqeustMethod, getRequestUrl and getTotolRequestParams run here on the worker
                // thread, so subclass overrides must not touch UI objects.
                if(METHOD_POST==getReqeustMethod()){
                    mpHttpResult = MPHttpConnectionRequest.requestPost(context,getRequestUrl(), getTotolRequestParams(),null,
                            BaseReqeust.MAXTRYCOUNT, BaseReqeust.READTIMEOUT, BaseReqeust.CONNECTTIMEOUT);
                }else if(METHOD_GET == getReqeustMethod()){
                    mpHttpResult = MPHttpConnectionRequest.requestGet(context,getRequestUrl(), getTotolRequestParams(),null,
                            BaseReqeust.MAXTRYCOUNT, BaseReqeust.READTIMEOUT, BaseReqeust.CONNECTTIMEOUT);
                }

                //转换数据结果
                if(mpHttpResult.getJSONResult()==null){
                    JSONObject object=new JSONObject();
                    try {
                        object.put("resultMsg",mpHttpResult.getResult());
                    } catch (JSONException e) {
                        Log.d(TAG, "Parse Json Error:" + Log.getStackTraceString(e));
                    }
                    mpHttpResult.setJSONResult(object);
                }else{
                    JSONObject object=mpHttpResult.getJSONResult();
                    if(!object.has("resultMsg")){
                        try {
                            JSONObject tmp=new JSONObject();
                            tmp.put("resultMsg",object.toString());
                            mpHttpResult.setJSONResult(tmp);
                        } catch (JSONException e) {
                            Log.d(TAG, "Parse Json Error:" + Log.getStackTraceString(e));
                        }
                    }
                }
                // The status code is passed on as the HTTP result reports it, so parsers handle
                // error codes themselves.
                data = parseHttpResult(mpHttpResult.getJSONResult(), mpHttpResult.getResponseCode());
                final Looper looper = Looper.myLooper();
                // Quit is queued after everything parseHttpResult posted without delay, so those
                // messages run first. Anything still delayed when quit runs is discarded, and then
                // the thread ends.
                new Handler(looper).post(new Runnable() {
                    @Override
                    public void run() {
                        looper.quit();
                    }
                });
                Looper.loop();
            }
        }).start();
    }

    public void loadData(){
        // The dialog is shown before the local/network choice, and local loading wins when both
        // flags are set; with the default flags the network is used.
        onNetworkRequestPre();
       if(isLoadLocal()){
           loadLocal();
       }else if(isLoadNet()){
           loadNetwork();
       }else{
           AppUtils.test_toast(getContext(), "当前无请求类型，请确认请求方式!");
       }
    }

    public boolean isLoadNet() {
        return isLoadNet;
    }

    public boolean isLoadLocal() {
        return isLoadLocal;
    }

    protected abstract String getHeadRequestMethod();
    protected abstract Map<String,String> getBodyRequestParams();
    protected abstract String getRequestUrl();
    protected abstract T parseHttpResult(JSONObject response, int statusCode);

    public T getData() {
        return data;
    }

    protected String getLocalEnviLang(){
       return "zh";
    }

    /**
     * 请求网络结束时候调用
     */
    protected void onNetworkRequestAfter(){
        // Clears the reference so that the next onNetworkRequestPre creates a fresh dialog.
        if(dialog!=null){
            dialog.dismiss();
            dialog=null;
        }
    }

    /**
     * 请求网络开始前调用
     */
    protected void onNetworkRequestPre(){
        if(isShowRefreshDialog()){
            if(dialog==null){
                dialog=DialogUtils.createLoadingDialog(context);
            }
            dialog.show();
        }
    }

    public boolean isShowRefreshDialog(){
        // True only until a result has been stored, so the loading dialog appears for the first
        // load but not for later reloads that already have data.
        return getData()==null;
    }
}
