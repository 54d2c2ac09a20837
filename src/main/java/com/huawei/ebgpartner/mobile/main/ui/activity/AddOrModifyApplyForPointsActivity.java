/*
 * Lets a user fill in and send a points application, either new or resubmitted from an earlier
 * declaration passed in the intent. Once a category is known, initDatas fetches the matching form
 * definition and the currency list on worker threads. mHandler brings the results back to
 * refreshUI, which builds one input row per form column and records them in viewMap and
 * requireMap. On submit, the required fields are checked and any local photos are uploaded first.
 * The returned image info and the remote URLs already in pathDatas then go into the form post. An
 * expired-session reply to the form post triggers a re-login and a resubmission.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.Apply4PointsEntity;
import com.huawei.ebgpartner.mobile.main.model.CurrencyBean;
import com.huawei.ebgpartner.mobile.main.model.DeclarationBean;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.PhotoEntity;
import com.huawei.ebgpartner.mobile.main.model.ResponseEntity;
import com.huawei.ebgpartner.mobile.main.model.UploadResponseEntity;
import com.huawei.ebgpartner.mobile.main.service.IChanelLoginService;
import com.huawei.ebgpartner.mobile.main.ui.view.SelectDialog;
import com.huawei.ebgpartner.mobile.main.ui.widget.ScoreApplyChoicePopupWindow;
import com.huawei.ebgpartner.mobile.main.utils.BitmapCacheUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.ResourceContants;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.mjet.utility.FileUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is shared between the main thread and short-lived worker threads. Only the
 * Runnables write currencyBeanInfo directly; every other result travels as a Message to mHandler.
 */
public class AddOrModifyApplyForPointsActivity extends HwBaseActivity {

    /**
     * Message codes for mHandler: 7/8 report the form definition load, 3/4 the photo upload, 5/6
     * the form post. A bare 99 means the currency list has arrived.
     */
    private static final int GETINFO_SUCCESS = 7;
    private static final int GETINFO_FAILURE = 8;
    private static final int SUBMIT_PHOTO_SUCCESS = 3;
    private static final int SUBMIT_PHOTO_FAILURE = 4;
    private static final int SUBMIT_FORM_SUCCESS = 5;
    private static final int SUBMIT_FORM_FAILURE = 6;
    private static final int PHOTO_SELECT = 1;
    private static final int PHOTO_CAMERA = 2;
    private static final int MAX_PHOTO = 10;

    private ScoreApplyChoicePopupWindow chDl;
    private NetController controller;
    /**
     * Remote photo URLs (http: or https:) from pathDatas, rebuilt on each submit click. They are
     * sent in the files JSON as they are, with no upload.
     */
    private ArrayList<String> netPaths;
    private String loginName;
    /**
     * Image info returned by the last successful upload, kept so that a resubmission after
     * re-login can send the same files.
     */
    private List<UploadResponseEntity.ImgInfo> imgInfos;
    private CurrencyBean currencyBeanInfo;
    private Dialog loadDialog;

    private LinearLayout llt_forms;
    private Button btn_submit;
    private EditText etCurrency;
    /**
     * Category code sent as declareType and used to pick the matching form definition; it is
     * compared case-insensitively in initDatas.
     */
    private String itemCode = "";
    /**
     * Zero means a new application: declareId is sent empty and the action is "submit". Any other
     * value comes from the intent bean and makes the action "resubmit".
     */
    private int declareId;
    private View view_bg;
    private View iv_arr;
    private TextView tv_afp_category;
    private PopupWindow mPopupWindow;
    private SelectDialog mSelectDialog;
    private String imgSavePath;
    private int reqWidth;
    private int reqHeight;
    private int mHeight;
    private int mWidth;
    /**
     * Column name to editor for every text column of the current form; the "files" column has no
     * entry here.
     */
    private Map<String, EditText> viewMap;
    /**
     * Column name to the required flag for every column including "files"; the value "1" marks a
     * required column.
     */
    private Map<String, String> requireMap;
    private Myadapter myadapter;
    /**
     * Grid items. The last entry is always photo_add, whose orin_path is null, so the real photo
     * count is size() minus one.
     */
    private List<PhotoEntity> pathDatas;
    private PhotoEntity photo_add;
    private List<DeclarationBean.Result.ResultBean.ContentBean.DataBean> mReSubmitDatas;
    private List<String> mPicList;
    private BitmapCacheUtils bmUtils;
    boolean Clickable = true; //是否可以点击类型
    boolean hasSelect = false;//是否选择了类型
    /**
     * Set once an expired-session failure has started a re-login. While it is true, a later expiry
     * failure goes straight to the failure toast.
     */
    boolean cookiemiss = false;
    /**
     * Counts re-login attempts made after a failed login; it is checked against 3.
     */
    private int ltime = 0;

    /**
     * Created on the thread that builds the activity, so handleMessage runs there and may touch
     * views and dialogs. Worker threads only send messages to it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GETINFO_SUCCESS:
                    setLoadingView(false);
                    refreshUI((List<Apply4PointsEntity.Appy4pInfo.FormInfo>) msg.obj);
                    break;
                case GETINFO_FAILURE:
                    setLoadingView(false);
                    // The loading view turned on in initDatas is turned off on both outcomes.
                    Toast.makeText(AddOrModifyApplyForPointsActivity.this, "submit failure." + (msg.obj == null ? "" : msg.obj.toString()), Toast.LENGTH_SHORT).show();
                    break;
                case SUBMIT_PHOTO_SUCCESS:
                    // Upload done: the uploaded images are remembered and the form post starts.
                    // loadDialog stays up, because submitForm only shows it when called with null.
                    imgInfos = (List<UploadResponseEntity.ImgInfo>) msg.obj;
                    submitForm(imgInfos);
                    break;
                case SUBMIT_PHOTO_FAILURE:
                    loadDialog.dismiss();
                    Toast.makeText(AddOrModifyApplyForPointsActivity.this, "submit failure." + (msg.obj == null ? "" : msg.obj.toString()), Toast.LENGTH_SHORT).show();
                    break;
                case SUBMIT_FORM_SUCCESS:
                    // Success ends the screen with RESULT_OK and an intent whose action is
                    // "successful". IChannelConst.RESUMIT is also set as a global flag.
                    loadDialog.dismiss();
                    Toast.makeText(AddOrModifyApplyForPointsActivity.this, "submit successful", Toast.LENGTH_SHORT).show();
                    Intent aadIntent = new Intent();
                    aadIntent.setAction("successful");
                    setResult(Activity.RESULT_OK, aadIntent);
                    IChannelConst.RESUMIT = true;
                    finish();
                    break;
                case SUBMIT_FORM_FAILURE:
                    // Retries only when the server message contains the expiry text, fewer than 3
                    // re-logins have failed, and no re-login has been started yet. The dialog
                    // stays open because the resubmission follows from onLoginSuccessParterner.
                    if (msg.obj != null && msg.obj.toString().contains("过期") && ltime < 3 && !cookiemiss) {
                        //尝试重新登陆
                        login();
                        cookiemiss = true;
                        break;
                    }
                    loadDialog.dismiss();
                    Toast.makeText(AddOrModifyApplyForPointsActivity.this, "submit failure." + (msg.obj == null ? "" : msg.obj.toString()), Toast.LENGTH_SHORT).show();
                    break;
                case 99:
                    // Currency list is ready; the selection dialog can now be built.
                    initDialong();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Logs in again with the name and password saved under the "LoginName" preferences. The
     * overrides onLoginSuccessParterner and onLoginErroParterner below act on the cookiemiss and
     * ltime state that this retry uses.
     */
    private void login() {
        final String loginName = SharePreferenceUtil.getPreferenceStringValue(this, "LoginName", "NAME");
        final String loginPwd = SharePreferenceUtil.getPreferenceStringValue(this, "LoginName", "PSW");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The global LOGIN_AUTO_NO_FINISH flag is set to 2 before the login service is
                // started.
                IChannelConst.LOGIN_AUTO_NO_FINISH = 2;
                IChanelLoginService.getInstance(AddOrModifyApplyForPointsActivity.this, true, false).login(loginName, loginPwd);
            }
        });
    }

    /**
     * Builds the form post parameters. For example, declareId 42 gives declareId "42" and action
     * "resubmit", while 0 gives an empty declareId and "submit". The data parameter carries the
     * column values as a JSON array string.
     */
    private List<NameValuePair> creatFormInfo(List<UploadResponseEntity.ImgInfo> imgInfos) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("declareType", itemCode));
        params.add(new BasicNameValuePair("declareId", declareId == 0 ? "" : (declareId + "")));
        params.add(new BasicNameValuePair("w3Account", loginName));
        params.add(new BasicNameValuePair("countryCode", userInfoUtils.getCountryNameCode()));
        params.add(new BasicNameValuePair("action", declareId == 0 ? "submit" : "resubmit"));
        params.add(new BasicNameValuePair("data", getFormDataJson(imgInfos)));
        return params;
    }

    /**
     * Produces [{"columnName":…,"value":…}, …] with one object per editor in viewMap. The order
     * follows HashMap iteration. A "files" object is added whenever the form has a files column,
     * whether or not it is required; its value is a nested JSON array.
     */
    private String getFormDataJson(List<UploadResponseEntity.ImgInfo> imgInfos) {
        JSONArray jarray = new JSONArray();
        try {
            for (Map.Entry<String, EditText> entry : viewMap.entrySet()) {
                JSONObject jsonObj = new JSONObject();
                String s = entry.getValue().getText().toString();
                jsonObj.put("columnName", entry.getKey());
                jsonObj.put("value", s);
                jarray.put(jsonObj);
            }
            if (requireMap.containsKey("files")) {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("columnName", "files");
                jsonObj.put("value", getFilesJson(imgInfos));
                jarray.put(jsonObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jarray.toString();
    }

    /**
     * Lists newly uploaded images first, using their original names, and then the remote URLs
     * carried over from netPaths.
     */
    private JSONArray getFilesJson(List<UploadResponseEntity.ImgInfo> imgInfos) {
        JSONArray jarray = new JSONArray();
        try {
            if (imgInfos != null && !imgInfos.isEmpty()) {
                JSONObject jsonObj;
                for (UploadResponseEntity.ImgInfo photo : imgInfos) {
                    jsonObj = new JSONObject();
                    jsonObj.put("fileName", photo.fileOldName);
                    jsonObj.put("url", photo.fileUrl);
                    jarray.put(jsonObj);
                }
            }
            if (netPaths != null && !netPaths.isEmpty()) {
                JSONObject jsonObj;
                for (String url : netPaths) {
                    jsonObj = new JSONObject();
                    // The file name is the text after the last "/". For example, ".../img/p1.jpg"
                    // gives "p1.jpg". With no "/", lastIndexOf returns -1 and the whole URL is
                    // used.
                    jsonObj.put("fileName", url.substring(url.lastIndexOf("/") + 1));
                    jsonObj.put("url", url);
                    jarray.put(jsonObj);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jarray;
    }

    @Override
    protected int getContentViewID() {
        return R.layout.activity_add_apply_for_points;
    }

    @Override
    protected void initView() {
        // The wait dialog and the category views are set up before anything else. getIntentData
        // may already start initDatas, and the click listener below uses tv_afp_category and
        // iv_arr, which getIntentData looks up.
        initLoadDialog();
        getIntentData();
        loginName = SharePreferenceUtil.getPreferenceStringValue(this, "LoginName", "NAME");

        llt_forms = (LinearLayout) findViewById(R.id.llt_forms);
        btn_submit = (Button) findViewById(R.id.btn_afp_submit);
        view_bg = findViewById(R.id.view_bg);
        setTitleText("Apply for Points");

        // The category chooser opens only while Clickable is true. Opening it locks the field and
        // hides the arrow, and the chDl dismiss listener restores or keeps that state depending on
        // hasSelect.
        tv_afp_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chDl != null && !chDl.isShowing() && Clickable) {
                    chDl.show();
                    Clickable = false;
                    iv_arr.setVisibility(View.GONE);
                }
            }
        });
        // view_bg is the dimming overlay faded in and out with the photo source popup.
        initPopWindow(view_bg, this);
    }

    /**
     * Fills the newly built form with the values of the declaration being resubmitted. It runs at
     * the end of refreshUI, so viewMap and requireMap exist by then.
     */
    private void initResubmitView() {
        if (mReSubmitDatas != null) {
            for (DeclarationBean.Result.ResultBean.ContentBean.DataBean bean : mReSubmitDatas) {
                if (viewMap.containsKey(bean.getColumnName())) {
                    // Stored values hold the two characters backslash and n for line breaks; they
                    // are turned back into real newlines before being shown.
                    viewMap.get(bean.getColumnName()).setText(bean.getValue().toString().replace("\\n", "\n"));
                }
            }
        }
        // pathDatas and photo_add only exist when the form has a files column, which is why
        // requireMap is checked first. Earlier pictures are loaded as remote paths, with the add
        // tile appended last.
        if (requireMap.containsKey("files") && mPicList != null && !mPicList.isEmpty()) {
            pathDatas.clear();
            PhotoEntity entity;
            for (String pathUrl : mPicList) {
                entity = new PhotoEntity();
                entity.orin_path = pathUrl;
                pathDatas.add(entity);
            }
            pathDatas.add(photo_add);
            if (myadapter != null) {
                myadapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows the chosen category and uses the trimmed text as itemCode. This class does not call it
     * itself.
     */
    public void setTvView(String item) {
        tv_afp_category.setText(IChannelUtils.getStringNotNull(item));
        itemCode = tv_afp_category.getText().toString().trim();
    }

    /**
     * Decides between a new and a resubmitted application. A missing extras bundle throws inside
     * the try and is treated as "no bean".
     */
    private void getIntentData() {
        tv_afp_category = (TextView) findViewById(R.id.tv_afp_category);
        itemCode = getIntent().getStringExtra("selectType");
        iv_arr = findViewById(R.id.iv_arr);
        DeclarationBean.Result.ResultBean IntentBean = null;
        boolean resbumit = false;
        try {
            IntentBean = (DeclarationBean.Result.ResultBean) getIntent().getExtras().get("bean");
            if (IntentBean != null) {
                resbumit = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            resbumit = false;
        } finally {
            // Resubmit mode applies only when there is a bean and no selectType extra. It copies
            // type, id, previous values and pictures, locks the category, and loads the form at
            // once.
            if (IChannelUtils.isEmpty(itemCode) && resbumit) {
                itemCode = IntentBean.getDeclareType();
                declareId = IntentBean.getDeclareId();
                mReSubmitDatas = IntentBean.getContent().getData();
                mPicList = IntentBean.picList;
                tv_afp_category.setText(itemCode);
                findViewById(R.id.tv_tips).setVisibility(View.GONE);
                iv_arr.setVisibility(View.GONE);
                Clickable = false;
                initDatas();
            } else {
                // Otherwise itemCode is replaced by the category text currently shown, including
                // when a selectType extra was given.
                itemCode = tv_afp_category.getText().toString().trim();
            }
        }
    }

    @Override
    protected void initViewData() {


    }

    @Override
    protected void initListener() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //先判断必选项是否填写了
                for (Map.Entry<String, EditText> entry : viewMap.entrySet()) {
                    String key = entry.getKey();
                    EditText value = entry.getValue();
                    if ("1".equals(requireMap.get(key)) && TextUtils.isEmpty(value.getText().toString())) {
                        Toast.makeText(AddOrModifyApplyForPointsActivity.this, key + " is required.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if ("1".equals(requireMap.get("files"))) {
                    // A size below 2 means only the add tile is present, so no photo has been
                    // chosen.
                    if (pathDatas != null && pathDatas.size() < 2) {
                        Toast.makeText(AddOrModifyApplyForPointsActivity.this, "files is required.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Without a files column pathDatas is null and the form is posted directly.
                if (pathDatas != null && pathDatas.size() > 1) {
                    List<String> paths = new ArrayList<>();
                    // start from the current selection so retries do not repeat earlier urls
                    netPaths.clear();
                    for (PhotoEntity info : pathDatas) {
                        if (!TextUtils.isEmpty(info.orin_path)) {
                            // Paths starting with "http:" or "https:" are already on the server
                            // and go straight into the files JSON. Any other path is a local file
                            // that has to be uploaded first.
                            if (!info.orin_path.startsWith("http:") && !info.orin_path.startsWith("https:")) {
                                paths.add(info.orin_path);
                            } else {
                                netPaths.add(info.orin_path);
                            }
                        }
                    }
                    // If any local file exists, the upload runs first and its success message
                    // starts the form post. Remote-only selections skip the upload and go straight
                    // to submitForm(null).
                    if (!paths.isEmpty()) {
                        uploadPhotos(paths);
                        return;
                    }
                }
                submitForm(null);
            }
        });

    }

    /**
     * Uploads every local file in one multipart POST, each under the field name "picFile", to the
     * batch upload path for loginName. The message starts as a failure and is switched to success
     * only by a valid reply.
     */
    private void uploadPhotos(final List<String> paths) {
        loadDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Message msg = mHandler.obtainMessage();
                msg.what = SUBMIT_PHOTO_FAILURE;
                try {
                    PostFormBuilder postFormBuilder = OkHttpUtils.post();
                    for (int i = 0; i < paths.size(); i++) {
                        File file = new File(paths.get(i));
                        postFormBuilder.addFile("picFile", file.getName(), file);
                    }

                    String url = ResourceContants.getUPHeardIMG_URL() + "creamClub/batchUpload/" + loginName;
                    postFormBuilder.addHeader("Content-Type", "multipart/form-data")
                            .url(url)
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void onResponse(String jsonString) {
                            // Success needs a non-empty body containing "{" that parses to an
                            // entity with status "0". Any other body is passed as the failure text
                            // shown in the toast.
                            if (!IChannelUtils.isN(jsonString) && jsonString.contains("{")) {
                                UploadResponseEntity entity = new Gson().fromJson(jsonString, UploadResponseEntity.class);
                                if ("0".equals(entity.status)) {
                                    msg.what = SUBMIT_PHOTO_SUCCESS;
                                    msg.obj = entity.imgInfos;
                                    mHandler.sendMessage(msg);
                                    return;
                                }
                            }
                            msg.obj = jsonString;
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void inProgress(float progress) {
                            super.inProgress(progress);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
    }


    /**
     * Posts the form through controller on a worker thread. controller is only created in
     * initDatas, so a form must have been loaded first.
     */
    private void submitForm(final List<UploadResponseEntity.ImgInfo> imgInfos) {
        IChannelUtils.saveOpration(this, "p_380");
        // A non-null list means the call comes from the upload path, where loadDialog is already
        // showing.
        if (imgInfos == null) {
            loadDialog.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Message msg = mHandler.obtainMessage();
                msg.what = SUBMIT_FORM_FAILURE;
                try {
                    NetResult result = controller.submitForm(creatFormInfo(imgInfos));
                    // Success requires a ResponseEntity with status "0". Otherwise the result
                    // message is passed on, so SUBMIT_FORM_FAILURE can look for the expiry text.
                    if (result.data != null && "0".equals(((ResponseEntity) result.data).status)) {
                        msg.what = SUBMIT_FORM_SUCCESS;
                        mHandler.sendMessage(msg);
                        return;
                    }
                    msg.obj = result.message;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    protected void onLoginSuccessParterner() {
        super.onLoginSuccessParterner();
        // Resubmits with the remembered upload result only when the login was started by the
        // expiry retry.
        if (cookiemiss) {
            submitForm(imgInfos);
        }
    }

    @Override
    protected void onLoginErroParterner() {
        super.onLoginErroParterner();
        // While ltime is below 3, each failed login clears cookiemiss, starts another login and
        // counts the attempt. After that, any open wait dialog is closed with a failure toast.
        if (ltime < 3) {
            cookiemiss = false;
            login();
            ltime++;
        } else if (loadDialog.isShowing()) {
            loadDialog.dismiss();
            Toast.makeText(AddOrModifyApplyForPointsActivity.this, "submit failure.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Starts two independent background loads: the form definition for itemCode and the currency
     * list. Each reports back through mHandler.
     */
    protected void initDatas() {
        setLoadingView(true);
        controller = new NetController(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Message msg = mHandler.obtainMessage();
                msg.what = GETINFO_FAILURE;
                try {
                    NetResult result = controller.getApplyForPointsInfo();
                    if (result.data != null) {
                        Apply4PointsEntity afpInfo = (Apply4PointsEntity) result.data;
                        if (afpInfo.result != null && !afpInfo.result.isEmpty()) {
                            //筛选出选择的ItemCode
                            for (Apply4PointsEntity.Appy4pInfo info : afpInfo.result) {
                                // The first form whose itemCode matches, ignoring case, is used.
                                // For example, "abc" matches "ABC". With no match, the failure
                                // message carries result.message.
                                if (itemCode.equalsIgnoreCase(info.itemCode)) {
                                    msg.what = GETINFO_SUCCESS;
                                    msg.obj = info.form;
                                    mHandler.sendMessage(msg);
                                    return;
                                }
                            }
                        }
                    }
                    msg.obj = result.message;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandler.sendMessage(msg);
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NetResult result = controller.getCurrencyList();
                    // If this throws, no 99 message is sent, mSelectDialog is never built, and
                    // tapping the currency field does nothing.
                    currencyBeanInfo = (CurrencyBean) result.data;
                    mHandler.sendEmptyMessage(99);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Builds the currency selection dialog once, and only after currencyBeanInfo has been filled.
     */
    private void initDialong() {
        if (mSelectDialog == null&&currencyBeanInfo!=null) {
            mSelectDialog = new SelectDialog(this, currencyBeanInfo);
        }
    }

    /**
     * An empty or missing form leaves the screen unchanged, and viewMap and requireMap are not
     * created.
     */
    private void refreshUI(List<Apply4PointsEntity.Appy4pInfo.FormInfo> form) {
        if (form == null || form.isEmpty()) {
            return;
        }

        viewMap = new HashMap<>();
        requireMap = new HashMap<>();
        btn_submit.setVisibility(View.VISIBLE);
        for (Apply4PointsEntity.Appy4pInfo.FormInfo info : form) {
            View inflate = View.inflate(this, R.layout.item_apply_for_points_form, null);
            TextView tv_desc = (TextView) inflate.findViewById(R.id.tv_afp_desc);
            EditText et_input = (EditText) inflate.findViewById(R.id.edit_afp_et);
            EditText et_input_wider = (EditText) inflate.findViewById(R.id.edit_afp_et_wider);
            GridView gv_imgs = (GridView) inflate.findViewById(R.id.gv_afp_img_preview);
            tv_desc.setText(info.columnDesc);

            // Column "other" gets the wider editor, "files" gets the photo grid and no viewMap
            // entry, and every other column gets the standard editor. For "amount" the standard
            // editor accepts decimal numbers only.
            if ("other".equals(info.columnName)) {
                et_input.setVisibility(View.GONE);
                et_input_wider.setVisibility(View.VISIBLE);
                gv_imgs.setVisibility(View.GONE);
                viewMap.put(info.columnName, et_input_wider);
            } else if ("files".equals(info.columnName)) {
                tv_desc.setText("Attachment");
                et_input.setVisibility(View.GONE);
                et_input_wider.setVisibility(View.GONE);
                gv_imgs.setVisibility(View.VISIBLE);
                initGridView(gv_imgs);
            } else {
                if ("amount".equals(info.columnName)) {
                    et_input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                } else {
                    et_input.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                et_input.setVisibility(View.VISIBLE);
                et_input_wider.setVisibility(View.GONE);
                gv_imgs.setVisibility(View.GONE);
                viewMap.put(info.columnName, et_input);
            }
            requireMap.put(info.columnName, info.required);

            // The currency field cannot be typed into; a tap opens the currency dialog, and
            // setCurrency writes the chosen symbol through etCurrency.
            if (info.columnName.equals("currency")) {
                et_input.setFocusable(false);
                et_input.setClickable(false);
                etCurrency = et_input;
                et_input.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSelectDialog != null && !mSelectDialog.isShowing()) {
                            mSelectDialog.show();
                        }
                    }
                });
            }
            llt_forms.addView(inflate);
        }
        initResubmitView();
    }

    /**
     * Sizes thumbnails to a quarter of the screen width after 35 px are taken off. For example, a
     * 1080 px wide screen gives (1080 − 35) / 4 = 261 px with integer division, and the tiles are
     * square. The grid starts with only the add tile.
     */
    private void initGridView(GridView gv_imgs) {
        mHeight = getWindowManager().getDefaultDisplay().getHeight();
        mWidth = getWindowManager().getDefaultDisplay().getWidth();
        reqWidth = (mWidth - 35) / 4;
        reqHeight = reqWidth;
        bmUtils = new BitmapCacheUtils(this);
        netPaths = new ArrayList<>();
        pathDatas = new ArrayList<>();
        photo_add = new PhotoEntity();
        pathDatas.add(photo_add);

        myadapter = new Myadapter();
        gv_imgs.setAdapter(myadapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera result that is not cancelled is inserted before the add tile, so the tile stays
        // last. The media scanner is then told about the new file at imgSavePath.
        if (requestCode == PHOTO_CAMERA && resultCode != RESULT_CANCELED) {
            PhotoEntity photoEntity = new PhotoEntity();
            photoEntity.orin_path = imgSavePath;
            pathDatas.add(pathDatas.size() - 1, photoEntity);
            myadapter.notifyDataSetChanged();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imgSavePath)));
        } else if (requestCode == PHOTO_SELECT) {
            if (data != null) {
                // The album picker returns the full selection, which replaces the list; the add
                // tile is appended again.
                pathDatas.clear();
                pathDatas = (List<PhotoEntity>) data.getSerializableExtra("data");
                pathDatas.add(photo_add);
                myadapter.notifyDataSetChanged();
            }
        } else if (resultCode != resultCode && requestCode == 1358) {
            setResult(RESULT_OK, data);
        }
    }

    /**
     * Builds the photo source popup (album, camera, cancel) and the category choice dialog, and
     * wires their dismiss handling to the overlay and the category state.
     */
    private void initPopWindow(final View shareAboveView, Activity currentActivity) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.ichannel_photo, null);
        // The width is MATCH_PARENT. The height is fixed at 500 px.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, 500, false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //点击外部使其消失
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        // Runs for every dismissal, including outside touches, so the overlay is faded out and
        // hidden however the popup closes.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(800);
                alphaAnimation.setFillAfter(true);
                shareAboveView.startAnimation(alphaAnimation);
                shareAboveView.setVisibility(View.GONE);
            }
        });
        Button album = (Button) contentView.findViewById(R.id.ichannel_btn_album);
        Button camera = (Button) contentView.findViewById(R.id.ichannel_btn_camera);
        Button cancel = (Button) contentView.findViewById(R.id.ichannel_btn_cancel);
        album.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Passes the current non-null paths to the album picker. The add tile has a null
                // path and is left out.
                Intent intent = new Intent(AddOrModifyApplyForPointsActivity.this, SelectPhotosActivity.class);
                List<String> checkDatas = new ArrayList<>();
                for (PhotoEntity photo : pathDatas) {
                    if (photo.orin_path != null) {
                        checkDatas.add(photo.orin_path);
                    }
                }
                intent.putExtra("data", (ArrayList<String>) checkDatas);
                startActivityForResult(intent, PHOTO_SELECT);
                dismissPopupWindow(shareAboveView);
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The limit check compares against MAX_PHOTO + 1 because the add tile counts in
                // pathDatas.
                if (pathDatas.size() == MAX_PHOTO + 1) {//因为最后一个是add
                    Toast.makeText(AddOrModifyApplyForPointsActivity.this, "The most you can select is " + MAX_PHOTO, Toast.LENGTH_SHORT).show();
                    dismissPopupWindow(shareAboveView);
                } else {
                    if (FileUtils.isSDCardAvailable()) {
                        // The camera is only offered when external storage is mounted and its free
                        // size exceeds 10 * 1024 * 1024 = 10,485,760.
                        if (FileUtils.getSDFreeSize() > 10 * 1024 * 1024) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "update"); // 创建一个文件夹
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }

                            // A millisecond-timestamp name in the "update" folder is used, and the
                            // path is kept in imgSavePath because the camera writes there and
                            // onActivityResult reads it back.
                            File file = new File(dir, System.currentTimeMillis() + ".jpg");
                            imgSavePath = file.getAbsolutePath();
                            Uri u = Uri.fromFile(file);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                            startActivityForResult(intent, PHOTO_CAMERA);
                            dismissPopupWindow(shareAboveView);
                        } else {
                            Toast.makeText(AddOrModifyApplyForPointsActivity.this, "SD card doesn't have enough space", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AddOrModifyApplyForPointsActivity.this, "There is no SD card", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismissPopupWindow(shareAboveView);
            }
        });

        if (chDl == null) {
            chDl = new ScoreApplyChoicePopupWindow(this);
        }
        // When the category dialog closes, a selection hides the tips and arrow, keeps the field
        // locked and loads that category's form. No selection unlocks the field again.
        chDl.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                findViewById(R.id.tv_tips).setVisibility(hasSelect ? View.GONE : View.VISIBLE);
                iv_arr.setVisibility(hasSelect ? View.GONE : View.VISIBLE);
                Clickable = !hasSelect;
                if (hasSelect) {
                    initDatas();
                }
            }
        });
    }

    /**
     * Fades the overlay in over 800 ms and shows the popup at the bottom of parentView; nothing
     * happens if it is already showing.
     */
    protected void showPopWindow(final View shareAboveView, View parentView) {
        if (!mPopupWindow.isShowing()) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(800);
            alphaAnimation.setFillAfter(true);
            shareAboveView.startAnimation(alphaAnimation);
            shareAboveView.setVisibility(View.VISIBLE);
            mPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Fades the overlay out over 800 ms after closing the popup; nothing happens if it is not
     * showing.
     */
    private void dismissPopupWindow(final View shareAboveView) {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(800);
            alphaAnimation.setFillAfter(true);
            shareAboveView.startAnimation(alphaAnimation);
            shareAboveView.setVisibility(View.GONE);
        }
    }


    /**
     * etCurrency is only assigned when the form has a currency column. This class does not call
     * setCurrency itself.
     */
    public void setCurrency(String symbol) {
        etCurrency.setText(symbol);
    }

    /**
     * Records whether a category was picked; the chDl dismiss listener reads the flag. This class
     * does not call it itself.
     */
    public void hasSelect(boolean hasSelect) {
        this.hasSelect = hasSelect;
    }

    private void initLoadDialog() {
        loadDialog = new Dialog(this, R.style.wait_dialog);
        // The dialog cannot be cancelled, so it stays until upload or submission handling
        // dismisses it.
        loadDialog.setCancelable(false);
        View rootView = View.inflate(this, com.huawei.echannel.R.layout.wait_dialog_normal, null);
        View findViewById = rootView.findViewById(com.huawei.echannel.R.id.iv_wait_dialog);
        AnimationDrawable background = (AnimationDrawable) findViewById.getBackground();
        background.start();
        loadDialog.setContentView(rootView);
    }

    private class ViewHolder {
        private ImageView img_add;
        private ImageView img_delete;
    }

    /**
     * Shows pathDatas as thumbnails, with the add tile in the last cell.
     */
    class Myadapter extends BaseAdapter {
        @Override
        public int getCount() {
            return pathDatas.size();
        }

        @Override
        public Object getItem(int i) {
            return pathDatas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(AddOrModifyApplyForPointsActivity.this, R.layout.item_apply_for_points, null);

                holder.img_add = (ImageView) view.findViewById(R.id.img_afp_add);
                holder.img_delete = (ImageView) view.findViewById(R.id.img_afp_delete);

                // Each new cell's image is sized to the square thumbnail size from initGridView;
                // reused cells keep that size.
                ViewGroup.LayoutParams params = holder.img_add.getLayoutParams();
                params.width = reqWidth;
                params.height = reqHeight;
                holder.img_add.setLayoutParams(params);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            String orin_path = pathDatas.get(i).orin_path;
            // A null path marks the add tile: it has no delete button, and a tap opens the photo
            // source popup.
            if (orin_path == null) {
                holder.img_delete.setVisibility(View.GONE);
                holder.img_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IChannelUtils.saveOpration(AddOrModifyApplyForPointsActivity.this, "p_379");
                        showPopWindow(view_bg, findViewById(R.id.rlt_afp));
                    }
                });
            } else {
                holder.img_delete.setVisibility(View.VISIBLE);
                holder.img_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes the item at the position this cell was bound to. The add tile
                        // never has a delete button, so it stays in the list.
                        pathDatas.remove(i);
                        notifyDataSetChanged();
                    }
                });
                // Replaces any add-tile listener a recycled cell may still carry, so tapping a
                // photo does not open the popup.
                holder.img_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
            // Thumbnails are loaded at reqHeight by reqWidth. The add tile passes a null path
            // together with the add_apply_for_points and ic_default_no_pic drawables.
            bmUtils.display(holder.img_add, orin_path, reqHeight, reqWidth, R.drawable.add_apply_for_points, R.drawable.ic_default_no_pic);
            return view;
        }
    }
}
