/*
 * Lets the user replace their profile picture: tapping the round image opens a bottom popup
 * offering the gallery or the camera, and either source is passed to the system crop activity for
 * a 144x144 square. The cropped bitmap comes back in the result extras, is written as a quality-75
 * JPEG to fileSavaImgPath, shown in the round image and checked for format on a worker thread.
 * Tapping the title bar's right button uploads that file on a background thread, and a main-thread
 * Handler turns the reply into result code 2, 3 or 4 before finishing. fileSavaImgPath, built once
 * in onCreate, is shared by the camera output, the crop save and the upload, and the static
 * TAKE_PHOTO flag tells onResume to reapply the title texts after an external activity returns.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.ResultEntity;
import com.huawei.ebgpartner.mobile.main.ui.widget.CircularImage;
import com.huawei.ebgpartner.mobile.main.utils.AsyncImageLoader;
import com.huawei.ebgpartner.mobile.main.utils.FileFormatUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.ImageCallback;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ebgpartner.mobile.main.utils.XPFilePathUtils;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.it.hwa.android.util.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class UpdateHeadImgActivity extends Activity {
    private EditText nameText;
    private EditText companyText;
    private CircularImage headImage;

    private ProgressBar upProgressBar;
    private PopupWindow popupWindow;
    private PopupWindow exitPopupWindow;
    private View shareAboveView;
    /**
     * Empty file created in onCreate as head_image/camera_pic.jpg under external storage; the
     * directory is created first when it does not exist.
     */
    private File saveFile;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult;
     * PHOTO_RESOULT marks the crop step that follows both the gallery and the camera source.
     */
    public static final int PHOTO_GALLERY = 2;
    public static final int PHOTO_CAMERA = 1;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static final int PHOTO_RESOULT = 3;
    private Bitmap updateBitmap;
    /**
     * Time value from the "times" extra, or the current time when the extra is absent or 0; it
     * becomes part of the image file name.
     */
    private long sysTimes;

    /**
     * Static, so it is shared by every instance of this activity; it is set true after any
     * returned camera, gallery or crop result, and nothing in this class sets it back to false.
     */
    public static boolean TAKE_PHOTO = false;
    String url = "";
    /**
     * Bitmap taken from the crop result's "data" extra by startThread; recycled in onDestroy.
     */
    private Bitmap croppedPhoto;
    /**
     * Built in onCreate as PATH_XPA_EN_RES + a stored login preference value + sysTimes + ".jpg";
     * for example, a stored value X with sysTimes 1000 gives PATH_XPA_EN_RES + "X1000.jpg".
     */
    private String fileSavaImgPath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ichannel_update_heaedimg);
        // getLongExtra returns the default 0 when the extra is missing, and that case falls back
        // to the clock below.
        sysTimes = getIntent().getLongExtra("times", 0);
        if (0 == sysTimes) {
            sysTimes = System.currentTimeMillis();
        }
        // imageLoader is assigned by its field initializer, which runs before onCreate, so it is
        // non-null here.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        File saveDir = new File(
            Environment.getExternalStorageDirectory(), "/head_image");

        if (!saveDir.exists())
            saveDir.mkdirs();
        saveFile = new File(saveDir, "camera_pic.jpg");
        // createNewFile only creates the file when it is absent; an IOException is printed and
        // onCreate carries on.
        try {
            saveFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Must run before setImage and setListener, which both use headImage assigned here.
        initViews();
        imageUrl = getIntent().getStringExtra("imageUrl");
        if (!IChannelUtils.isEmpty(imageUrl)) {
            setImage(imageUrl);
        }

        // Computed after the views are wired, which works because the listeners read this path
        // only when clicked.
        fileSavaImgPath = XPFilePathUtils.PATH_XPA_EN_RES + SharePreferenceUtil.getPreferenceStringValue(this,
                "LoginName", "NAME") + sysTimes + ".jpg";

        setListener();
    }

    private ImageView deleteBtn;

    /**
     * Finds the title bar views, sets their texts, builds both popups over shareAboveView, and
     * wires the back button to finish and the right button to start the upload.
     */
    public void initViews() {

        ImageButton leftButton = (ImageButton) this.findViewById(R.id.btn_left);
        TextView middleText = (TextView) this.findViewById(com.huawei.mjet.R.id.tv_title);

        upProgressBar = (ProgressBar) this.findViewById(R.id.upload_progressBar);

        TextView rightButton = (TextView) this.findViewById(R.id.btn_right_tv);
        TextView tv_click_tips = (TextView) this.findViewById(R.id.tv_click_tips);
        rightButton.setText(getString(R.string.my_award_tab_2_hint2));
        tv_click_tips.setText(getString(R.string.iChannel_update_image));
        leftButton.setVisibility(View.VISIBLE);
        middleText.setText(getResources().getString(R.string.iChannel_update_headimg));
        headImage = (CircularImage) this.findViewById(R.id.update_headImage);
        shareAboveView = findViewById(R.id.update_view_head);
        initPopWindow(shareAboveView, this);
        initExitPopWindow(shareAboveView, this);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The path is built in onCreate with a ".jpg" suffix, so this check passes
                // whenever onCreate has run and the upload branch is taken.
                File FileURl = new File(fileSavaImgPath);
                String headRul = FileURl.getAbsolutePath();
                if (headRul.contains(".jpg")&&!TextUtils.isEmpty(headRul)) {
                    savaImg(headRul);
                    upProgressBar.setVisibility(View.VISIBLE);
                }else{
                    setResult(4);
                    finish();
                }
            }
        });
    }
    
    /**
     * The Handler is created on the main thread, because this is called from a click, so
     * handleMessage can touch views. Outcomes: result 2 when the reply's "path" is non-empty and
     * contains ".jpg", result 3 when it is empty or lacks ".jpg", result 4 when the upload status
     * is not 2. If the reply has no "path" key or parsing throws, only the progress bar is hidden
     * and the activity stays open.
     */
    protected void savaImg(final String fileURl) {
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                NetResult netResult = new NetResult();
                switch (msg.what) {
                    // Reached only when uploadAvatarNew returned status 2, which also sets msg.obj
                    // to the NetResult.
                    case 2:
                        upProgressBar.setVisibility(View.GONE);
                        netResult = (NetResult) msg.obj;
                        ResultEntity reEntity = (ResultEntity) netResult.data;
                        String statusJson = reEntity.status;
                        try {
                            JSONObject jsonObject = new JSONObject(statusJson);
                            if (jsonObject.has("path")) {
                                String path = jsonObject.getString("path");
                                if (TextUtils.isEmpty(path) || !path.contains(".jpg")) {
                                    setResult(3);
                                    finish();
                                } else {
                                    // Stores an empty string under the "HeardUrl" preference after
                                    // a successful upload.
                                    SharePreferenceUtil.putPreferenceStringValue(getApplicationContext(),
                                            "LoginName",
                                            "HeardUrl", "");
                                    setResult(2);
                                    finish();
                                }
                            }
                        } catch (Exception e) {
                            // a malformed response is ignored
                        }

                        break;
                    // Sent for any status other than 2, and also when the upload throws, as traced
                    // in the worker below.
                    case 0:
                        upProgressBar.setVisibility(View.GONE);
                        setResult(4);
                        finish();
                        break;

                    default:
                        break;
                }

            }
        };
        new Thread() {
            public void run() {
                // A new Message has what = 0, so if uploadAvatarNew throws, the message is sent
                // unchanged and the handler takes case 0, finishing with result 4.
                Message message = new Message();
                try {
                    NetController controller = new NetController(
                            UpdateHeadImgActivity.this);
                    NetResult result = controller.uploadAvatarNew(fileURl);
                    if (result.status == 2) {
                        message.what = result.status;
                        message.obj = result;
                    }else{
                        message.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(message);
            }
        }.start();
    }
    /**
     * Universal Image Loader singleton, configured in onCreate with the default configuration.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();


    /**
     * The local AsyncImageLoader shadows the field of the same name. loadDrawable returns a cached
     * drawable at once or null; the callback may deliver the image later. In both paths the
     * add_headimage placeholder is shown when no drawable is available.
     */
    private void setImage(final String imageUrl) {
        AsyncImageLoader imageLoader = new AsyncImageLoader();
        Drawable cacheDrawable = imageLoader.loadDrawable(imageUrl, this, true, new ImageCallback() {
            @Override
            public void imageLoaded(Drawable imageDrawable, String url) {
                if (UpdateHeadImgActivity.this.headImage != null) {
                    if (imageDrawable != null) {
                        UpdateHeadImgActivity.this.headImage.setImageDrawable(imageDrawable);
                    } else {
                        UpdateHeadImgActivity.this.headImage.setImageResource(R.drawable.add_headimage);
                    }
                }
            }
        });
        if (cacheDrawable != null) {
            headImage.setImageDrawable(cacheDrawable);
        } else {
            headImage.setImageResource(R.drawable.add_headimage);
        }
    }

    /**
     * Set from the "imageUrl" extra in onCreate; an empty value leaves the placeholder layout
     * image in place.
     */
    private String imageUrl = "";


    /**
     * The soft keyboard is hidden through the title's window token before the picker popup is
     * shown at the bottom of update_heard.
     */
    private void setListener() {
        final TextView middleText = (TextView) this.findViewById(com.huawei.mjet.R.id.tv_title);
        headImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(middleText.getWindowToken(), 0);
                showPopWindow(shareAboveView, findViewById(R.id.update_heard));
            }
        });
    }

    // 返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes at once without calling setResult, so the caller receives RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reapplies the app language after returning from the external camera, gallery or crop
        // activity.
        userInfoUtils.setLocalLanguage(UpdateHeadImgActivity.this);

        // When the camera returns data with a null URI, cropping is skipped. When data is null,
        // the photo is read from fileSavaImgPath, the EXTRA_OUTPUT target given by the camera
        // button.
        if (requestCode == PHOTO_CAMERA) {
            if (resultCode != RESULT_OK) {
                TAKE_PHOTO = true;
                return;
            }
            if (data != null) {
                Uri Udata = data.getData();
                if (Udata == null) {
                    return;
                }
            }
            File picture = new File(fileSavaImgPath);

            startPhotoZoom(Uri.fromFile(picture));
            TAKE_PHOTO = true;
        }
        // A cancelled pick returns null data, so nothing is cropped; otherwise the picked image
        // URI goes to the crop activity.
        if (requestCode == PHOTO_GALLERY) {
            TAKE_PHOTO = true;
            if(data == null)  return ;
            startPhotoZoom(data.getData());
        }
        if (data != null) {
            File baktemp = new File(XPFilePathUtils.PATH_XPA_EN_RES +
                SharePreferenceUtil.getPreferenceStringValue(this, "LoginName",
                    "NAME") + "_bak.jpg");
        }
        // Both steps read the same "data" bitmap and write fileSavaImgPath: startThread does so at
        // once on the main thread, and startHandlerDelayed writes again 500 ms later and fills
        // updateBitmap.
        if (requestCode == PHOTO_RESOULT) {
            startHandlerDelayed(data);
            TAKE_PHOTO = true;

            if (data != null) {
                startThread(data);
            }
        }
    }

    /**
     * new Handler() is created on the main thread, so the runnable runs there after 500 ms. It
     * compresses the returned bitmap as JPEG quality 75 into fileSavaImgPath and then shows it; an
     * IOException is logged and the preview is left unchanged.
     */
    private void startHandlerDelayed(final Intent data) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        TAKE_PHOTO = true;

                        if (data != null) {
                            Bundle extras = data.getExtras();
                            if (extras != null && extras.getParcelable("data") != null) {
                                updateBitmap = extras.getParcelable("data");
                                FileOutputStream outStreamz = null;
                                try {
                                    XPFilePathUtils.createDir(XPFilePathUtils.PATH_XPA_EN_RES);
                                    outStreamz = new FileOutputStream(new File(fileSavaImgPath));
                                    updateBitmap.compress(Bitmap.CompressFormat.JPEG, 75, outStreamz);
                                    outStreamz.close();
                                    headImage.setImageBitmap(updateBitmap);
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            checkImgType(fileSavaImgPath);
                                        }
                                    }).start();
                                } catch (IOException e) {
                                    LogUtil.error(e.toString());
                                }

                            }
                        }
                    }
                }, 500);
    }

    /**
     * Runs synchronously on the main thread; only the format check goes to a new thread. Missing
     * extras or a missing "data" bitmap leave the file and preview untouched.
     */
    private void startThread(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null && extras.getParcelable("data") != null) {
            croppedPhoto = extras.getParcelable("data");
            FileOutputStream outStreamz = null;
            try {
                XPFilePathUtils.createDir(XPFilePathUtils.PATH_XPA_EN_RES);
                outStreamz = new FileOutputStream(new File(fileSavaImgPath));
                croppedPhoto.compress(Bitmap.CompressFormat.JPEG, 75, outStreamz);
                outStreamz.close();
                headImage.setImageBitmap(croppedPhoto);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        checkImgType(fileSavaImgPath);
                    }
                }).start();
            } catch (IOException e) {
                LogUtil.error(e.toString());
            }

        }
    }

    /**
     * Runs on a worker thread, so toasts are posted with runOnUiThread. The content check runs
     * only when the postfix check passes, so at most one toast appears, and none when both checks
     * pass.
     */
    private void checkImgType(String fileSavaImgPath) {
        boolean isStandardPicturePostfixFormat = FileFormatUtils.isStandardPicturePostfixFormat(fileSavaImgPath);
        if (!isStandardPicturePostfixFormat) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(UpdateHeadImgActivity.this, getResources().getString(R.string.portrait_postfix_error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            boolean isStandardPictureContentFormat = FileFormatUtils.isStandardPictureContentFormat(fileSavaImgPath);
            if (!isStandardPictureContentFormat) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(UpdateHeadImgActivity.this, getResources().getString(R.string.portrait_format_error), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
   }

    /**
     * Asks the system crop activity for a 1:1 crop scaled to 144x144 pixels. return-data true
     * makes the bitmap come back in the "data" extra read by startThread and startHandlerDelayed,
     * under request code PHOTO_RESOULT.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 144);
        intent.putExtra("outputY", 144);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_RESOULT);
    }

    /**
     * The isShowing guard keeps a second tap from showing the popup twice. shareAboveView fades in
     * over 800 ms, and fillAfter holds the final alpha.
     */
    protected void showPopWindow(View shareAboveView, View parentView) {
        if (!popupWindow.isShowing()) {
            // 渐变
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(800);
            alphaAnimation.setFillAfter(true);
            shareAboveView.startAnimation(alphaAnimation);
            shareAboveView.setVisibility(View.VISIBLE);

            popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        }
    }
    /**
     * Same fade-in as showPopWindow, but the confirmation popup is centred.
     */
    protected void showExitPopWindow(View shareAboveView, View parentView) {
        if (!exitPopupWindow.isShowing()) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(800);
            alphaAnimation.setFillAfter(true);
            shareAboveView.startAnimation(alphaAnimation);
            shareAboveView.setVisibility(View.VISIBLE);
            exitPopupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Besides this fade-out, the dismiss listener set in initPopWindow runs the same fade-out when
     * the popup closes.
     */
    private void dismissPopupWindow(View shareAboveView) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(800);
            alphaAnimation.setFillAfter(true);
            shareAboveView.startAnimation(alphaAnimation);
            shareAboveView.setVisibility(View.GONE);
        }
    }
    private void dismissExitPopupWindow(View shareAboveView) {
        if (exitPopupWindow.isShowing()) {
            exitPopupWindow.dismiss();
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(800);
            alphaAnimation.setFillAfter(true);
            shareAboveView.startAnimation(alphaAnimation);
            shareAboveView.setVisibility(View.GONE);
        }
    }
    /**
     * The popup is full width and wraps its content. A background drawable is set together with
     * outside-touchable and focusable so that touches outside the popup and the back key dismiss
     * it; the dismiss listener then fades shareAboveView out.
     */
    private void initPopWindow(final View shareAboveView, Activity currentActivity) {
        // pop=（位图下方）弹出操作窗口
        // 加载popupView
        View contentView = LayoutInflater.from(this).inflate(R.layout.ichannel_photo, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, false);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // 设置pop出入动画
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        // 设置add pop隐藏监听器
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 渐变
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(800);
                alphaAnimation.setFillAfter(true);
                shareAboveView.startAnimation(alphaAnimation);
                shareAboveView.setVisibility(View.GONE);
            }
        });

        Button albumBtn = (Button) contentView.findViewById(R.id.ichannel_btn_album);
        Button cameraBtn = (Button) contentView.findViewById(R.id.ichannel_btn_camera);

        Button cancelBtn = (Button) contentView.findViewById(R.id.ichannel_btn_cancel);
        albumBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_PICK over external images; the popup is dismissed after the picker is
                // launched.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                startActivityForResult(intent, PHOTO_GALLERY);
                dismissPopupWindow(shareAboveView);
            }
        });

        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EXTRA_OUTPUT points the camera at fileSavaImgPath, so the full photo is written
                // there and later cropped from that file.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File picture = new File(XPFilePathUtils.PATH_XPA_EN_RES);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileSavaImgPath)));
                startActivityForResult(intent, PHOTO_CAMERA);
                dismissPopupWindow(shareAboveView);
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow(shareAboveView);
            }
        });
    }

    /**
     * The popup has a fixed height of 500 pixels. Confirm restores full window alpha, dismisses
     * the popup and finishes the activity; cancel restores the alpha and only dismisses the popup.
     */
    private void initExitPopWindow(final View shareAboveView, Activity currentActivity) {
        // 加载popupView
        View contentView = LayoutInflater.from(this).inflate(R.layout.ichannel_logout_dailog, null);
        exitPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
            500, false);

        exitPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        exitPopupWindow.setOutsideTouchable(true);
        exitPopupWindow.setFocusable(true);

        // 设置pop出入动画
        exitPopupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        // 设置add pop隐藏监听器
        exitPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 渐变
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(800);
                alphaAnimation.setFillAfter(true);
                shareAboveView.startAnimation(alphaAnimation);
                shareAboveView.setVisibility(View.GONE);
            }
        });

        TextView dialogText = (TextView) contentView.findViewById(R.id.logout_dialog_text);
        TextView cancelBtn = (TextView) contentView.findViewById(R.id.logout_cancel);
        TextView confirmBtn = (TextView) contentView.findViewById(R.id.logout_confirm);
        dialogText.setText(getResources().getString(R.string.iChannel_update_exit));
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sets the window alpha back to 1 before closing.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                dismissExitPopupWindow(shareAboveView);
                UpdateHeadImgActivity.this.finish();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                dismissExitPopupWindow(shareAboveView);

            }
        });
    }

    @Override
    protected void onResume() {
        // After any camera, gallery or crop round trip, re-finds the title views and reapplies
        // their texts, following the language reset in onActivityResult. Because the flag is
        // static and is not cleared here, later instances repeat this step as well.
        if (TAKE_PHOTO) {
        ImageButton leftButton = (ImageButton) this.findViewById(R.id.btn_left);
        TextView middleText = (TextView) this.findViewById(com.huawei.mjet.R.id.tv_title);

        upProgressBar = (ProgressBar) this.findViewById(R.id.upload_progressBar);

        TextView rightButton = (TextView) this.findViewById(R.id.btn_right_tv);
        TextView tv_click_tips = (TextView) this.findViewById(R.id.tv_click_tips);
        rightButton.setText(getString(R.string.my_award_tab_2_hint2));
        tv_click_tips.setText(getString(R.string.iChannel_update_image));
        leftButton.setVisibility(View.VISIBLE);
        middleText.setText(getResources().getString(R.string.iChannel_update_headimg));
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRecycled checks keep a bitmap from being recycled twice.
        if(updateBitmap != null && !updateBitmap.isRecycled()){
        	updateBitmap.recycle();
        }
        if(croppedPhoto != null && !croppedPhoto.isRecycled()){
        	croppedPhoto.recycle();
        }
    }
}
