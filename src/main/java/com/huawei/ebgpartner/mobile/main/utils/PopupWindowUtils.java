/*
 * Builds and shows a bottom share sheet that sends a web page card to WeChat, either to friends or
 * to moments. One shared instance is kept, and initSharePopWindow must be called before
 * showShareWindom or dismissPopupWindow, because it creates the PopupWindow they use. Each share
 * button records an operation code, hands the share fields to checkAPP, and closes the sheet.
 * checkAPP checks that WeChat is installed, then sendWeiXinContent wraps the URL, title,
 * description and a 99 by 99 thumbnail into a request sent through WeChatService. After that,
 * extra share tracking may run for course detail screens.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.huawei.ebgpartner.mobile.main.service.WeChatService;
import com.huawei.ebgpartner.mobile.main.ui.activity.CourseDetailActivity;
import com.huawei.ebgpartner.mobile.main.ui.widget.BigCircleAword.BigCircleAwordUtils;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.ichannel.mobile.main.R;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.IOException;
import java.net.MalformedURLException;

import org.ebookdroid.EBookDroidApp;

/**
 * 分享界面后面的popupwindow
 *
 */
public class PopupWindowUtils {
    /**
     * 分享界面
     */
    private PopupWindow popupWindow;

    /**
     * Holds the context from the first getInstance call; it is reused for resources, image loading
     * and operation logging for the life of the instance.
     */
    private Context ctx;

    private static PopupWindowUtils instance;


    private String point;
    private String Tag;
    private String point2;

    private PopupWindowUtils(Context ctx) {
        this.ctx = ctx;

    }

    /**
     * Lazy singleton with no locking: the first caller's ctx is kept and later ctx arguments are
     * ignored, so it is meant to be called from one thread.
     */
    public static PopupWindowUtils getInstance(Context ctx) {
        if (instance == null) {
            instance = new PopupWindowUtils(ctx);
        }
        return instance;
    }

    /**
     * The extra arguments are stored only when this call creates the instance; if one already
     * exists they are ignored.
     */
    public static PopupWindowUtils getInstance(Context ctx, String point, String point2, String Tag) {
        if (instance == null) {
            instance = new PopupWindowUtils(ctx);
            instance.point2 = point;
            instance.point = point;
            instance.Tag = Tag;
        }
        return instance;
    }

    /**
     * 初始化分享页面
     *
     * @param localeNo
     * @param shareURL
     * @param shareTitle
     * @param describle
     * @param coverUrl
     * @param shareAboveView
     * @param currentActivity
     */
    public void initSharePopWindow(final String localeNo, final String shareURL,
                                   final String shareTitle,
                                   final String describle, final String coverUrl, final View shareAboveView,
                                   final int drawableResoure,
                                   final Activity currentActivity) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(currentActivity.getBaseContext());
        View contentView = mLayoutInflater.inflate(R.layout.layout_weixin_share, null);
        // Width fills the screen and height wraps the inflated layout; focus is turned on just
        // below so the window receives key and touch input.
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        // An empty background drawable lets outside touches dismiss the window on older Android
        // versions, where a PopupWindow without a background ignores them.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        // 点击外部区域关闭分享界面
        View outV = contentView.findViewById(R.id.v_out);
        outV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow(shareAboveView);
            }
        });
        // 分享取消按钮
        Button button_dismiss = (Button) contentView.findViewById(R.id.share_news_back_btn);
        button_dismiss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only logs and closes; no share is attempted.
                IChannelUtils.saveOpration(ctx, "p_507");
                dismissPopupWindow(shareAboveView);
            }

        });

        // 微信好友
        ImageView button_wechat = (ImageView) contentView.findViewById(R.id.share_news_wechat);
        button_wechat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(ctx, "p_505");
                // The final true selects the friends session scene; the sheet is closed after
                // checkAPP returns, whether or not sending succeeded.
                checkAPP("com.tencent.mm",
                        localeNo, shareURL, shareTitle, describle, coverUrl,
                        ctx.getResources().getString(R.string.ichannel_share_failed), currentActivity, drawableResoure, true);

                dismissPopupWindow(shareAboveView);
            }

        });
        // 微信朋友圈
        ImageView button_moment = (ImageView) contentView.findViewById(R.id.share_news_moment);
        button_moment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(ctx, "p_506");
                // Same as the friends button but passes false, so the request goes to the moments
                // timeline scene.
                checkAPP("com.tencent.mm",
                        localeNo, shareURL, shareTitle, describle, coverUrl,
                        ctx.getResources().getString(R.string.ichannel_share_failed), currentActivity, drawableResoure, false);
                dismissPopupWindow(shareAboveView);
            }

        });

    }


    /**
     * 显示popupWindow
     *
     * @param shareAboveView
     * @param parent
     */
    public void showShareWindom(View shareAboveView, View parent) {

        // Requires initSharePopWindow to have run, since popupWindow is null until then; an
        // already visible sheet is left as it is, so repeated calls do not stack windows.
        if (!popupWindow.isShowing()) {//判断popupwindow窗口是否显示，没有显示就让他显示
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);


        }
    }

    /**
     * 消除popupWindow
     *
     * @param shareAboveView
     */
    public void dismissPopupWindow(View shareAboveView) {
        // Does nothing when the sheet is already hidden.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 检查微信是否已安装，已安装则发送分享内容
     *
     * @param packageName 应用包名
     * @param langNo 语言
     * @param shareURL 分享链接
     * @param shareTitle 分享标题
     * @param describle 分享描述
     * @param coverUrl 封面图片地址
     * @param toastMsg 提示信息
     * @param currentActivity 当前界面
     * @param drawableResoure 默认缩略图资源
     * @param isFriends true为微信好友，false为朋友圈
     */
    private void checkAPP(String packageName,
                          String langNo, String shareURL, String shareTitle, String describle,
                          String coverUrl, String toastMsg, Activity currentActivity, int drawableResoure,
                          boolean isFriends) {
        // 判断微信是否已经安装
        if (!isExistWeiXin()) {
            if (langNo.equals("zh")) {
                AppUtils.toast(currentActivity, ctx.getResources().getString(R.string.ichannel_share_failed), 800);
            } else {
                AppUtils.toast(currentActivity, ctx.getResources().getString(R.string.ichannel_share_failed), 800);
            }
        } else {
            // When all four share fields are empty, nothing is sent and no message is shown; any
            // one non-empty field is enough to send.
            if (TextUtils.isEmpty(shareURL)
                    && TextUtils.isEmpty(coverUrl) && TextUtils.isEmpty(shareTitle) && TextUtils.isEmpty(describle)) {
                return;
            }
            try {
                // Any exception from building or sending, including thumbnail loading, is caught
                // below and printed, and the tracking step after it is then skipped.
                sendWeiXinContent(shareTitle, describle, shareURL,
                        coverUrl, drawableResoure, isFriends);

                // Tracking runs only when the ACTIVITY_VISIBLE flag under BIG_CIRCLE_AWORD is true
                // and the share started from CourseDetailActivity; p_388 is recorded for friends
                // and p_389 for moments.
                final boolean actVisible = SharePreferenceUtil.getPreferenceValue(EBookDroidApp.context, "BIG_CIRCLE_AWORD", "ACTIVITY_VISIBLE");
                if (actVisible && currentActivity instanceof CourseDetailActivity) {
                    BigCircleAwordUtils.sendShare(currentActivity);
                    if (isFriends) { // 微信好友
                        IChannelUtils.saveOpration(currentActivity, "p_388");
                    } else {
                        IChannelUtils.saveOpration(currentActivity, "p_389");
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取微信图片
     */
    private BitmapDrawable getWeixinBitmapDrawable(String sCoverUrl) {
        AsyncImageLoader imageLoader = new AsyncImageLoader();
        // The callback does nothing, so only a drawable that loadDrawable returns right away is
        // used; if none is returned, the app logo is used and a later load is not picked up.
        Drawable cacheimage = imageLoader.loadDrawable(sCoverUrl, ctx, true, new ImageCallback() {

            @Override
            public void imageLoaded(Drawable imageDrawable, String imageUrl) {
            }
        });
        BitmapDrawable bitmapDrawable = null;
        if (cacheimage != null) {
            // The cast expects the cached image to be a BitmapDrawable; any exception it throws
            // propagates up to the catch in checkAPP.
            bitmapDrawable = (BitmapDrawable) cacheimage;
        } else {
            bitmapDrawable = (BitmapDrawable) ctx.getResources().getDrawable(R.drawable.ic_applogo);
        }
        return bitmapDrawable;
    }

    /**
     * 发送微信内容
     *
     * @param title
     * @param describle
     * @param newsUrl
     * @param newsCoverUrl
     * @param drawableResoure
     * @throws MalformedURLException
     * @throws IOException
     */
    private void sendWeiXinContent(String title, String describle, String newsUrl, String newsCoverUrl,
                                   int drawableResoure, boolean isFriends) throws MalformedURLException, IOException {
        WXWebpageObject webpage = new WXWebpageObject();
        //微信上显示的内容
        if (newsUrl == null || newsUrl.equals("")) {
            // An empty URL is sent as null rather than as an empty string.
            webpage.webpageUrl = null;
        } else {
            webpage.webpageUrl = newsUrl;
        }
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = describle;
        Bitmap thumb;
        // With no cover URL, the thumbnail comes from drawableResoure; otherwise it comes from the
        // loaded cover or the app logo fallback. Either way it is scaled to 99 by 99 before being
        // turned into bytes.
        if (newsCoverUrl == null || newsCoverUrl.equals("")) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) ctx.getResources().getDrawable(drawableResoure);
            thumb = createBitmapThumbnail(bitmapDrawable.getBitmap());
            msg.thumbData = WeiXinUtil.bmpToByteArray(thumb, true);
        } else {
            BitmapDrawable bitmapDrawable = getWeixinBitmapDrawable(newsCoverUrl);
            thumb = createBitmapThumbnail(bitmapDrawable.getBitmap());
            msg.thumbData = WeiXinUtil.bmpToByteArray(thumb, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Yields a value like webpage12345, where the millisecond count gives each request its own
        // transaction id.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        if (isFriends) {
            req.scene = SendMessageToWX.Req.WXSceneSession;//分享到微信好友，"0"是默认值
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;//分享到朋友圈，“1”为朋友圈
        }
        WeChatService.getApi().sendReq(req);
    }

    /**
     * 生成微信请求的transaction标识
     *
     * @param type
     * @return
     */
    private String buildTransaction(final String type) {
        // With a null type, only the current time in milliseconds is returned; otherwise the time
        // is appended to the type.
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }


    /**
     * 分享状态为"0"时返回true
     */
    public boolean isOutShare(String shareStatus) {
        // Null, and any value other than exactly "0", give false.
        if (shareStatus != null && shareStatus.equals("0")) {
            return true;
        }

        return false;
    }

    /**
     * 获取缩略图
     *
     * @param bitMap
     * @return
     */
    public Bitmap createBitmapThumbnail(Bitmap bitMap) {
        // Scales each axis on its own to 99 pixels, so the aspect ratio is not kept: a 198 by 396
        // source gets factors 0.5 and 0.25 and still comes out 99 by 99.
        int width = bitMap.getWidth();
        int height = bitMap.getHeight();
        // 设置想要的大小
        int newWidth = 99;
        int newHeight = 99;
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newBitMap = Bitmap.createBitmap(bitMap, 0, 0, width, height, matrix, true);
        if (!bitMap.isRecycled()) {
            bitMap.isRecycled();
        }
        return newBitMap;
    }

    /**
     * 判断微信是否已经安装
     */
    private boolean isExistWeiXin() {
        // Asks the shared WeChat API from WeChatService; checkAPP sends only when this returns
        // true.
        return WeChatService.getApi().isWXAppInstalled();
    }

}
