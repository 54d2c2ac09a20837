/*
 * Shows a book as a header row (cover, name and summary) followed by one row per PDF, and opens or
 * downloads a PDF when its row is tapped. A tap disables the row, builds a local path from the
 * PDF's data, then either opens the file at once or downloads it with a progress dialog and opens
 * it when the download finishes. A row is clickable again only once the file has been opened or
 * the download has failed. If a login name is stored, the tap also clears the row's unread mark
 * locally and reports it to the server on a background thread, which sets RESULT_OK on the
 * activity when the server answers with status 2.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.BookEntity;
import com.huawei.ebgpartner.mobile.main.model.BookEntity.PdfEntity;
import com.huawei.ebgpartner.mobile.main.model.ConsultingListEntity.ConsultingEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.utils.AsyncImageLoader;
import com.huawei.ebgpartner.mobile.main.utils.ImageCallback;
import com.huawei.ebgpartner.mobile.main.utils.Md5Util;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ebgpartner.mobile.main.utils.XPFilePathUtils;
import com.huawei.ebgpartner.mobile.main.utils.XPResourceType;
import com.huawei.ichannel.mobile.main.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

import org.ebookdroid.core.Activities;

/**
 * Row 0 is the book header and rows 1..n map to dataList entries 0..n-1, so every lookup by row
 * position subtracts one.
 */
public class PdfAdapter extends BaseAdapter {

    private ListView mListView;
    private BookEntity mListEntity;
    private Activity mActivity;

    /**
     * Attaches itself to the given ListView, so building the adapter is enough to fill the list.
     */
    public PdfAdapter(ListView listView, Activity activity, BookEntity listEntity) {
        mListView = listView;
        mActivity = activity;
        mListEntity = listEntity;
        mListView.setAdapter(this);
    }

    @Override
    public int getCount() {
        // One extra row for the header: a book with 3 PDFs gives 4 rows.
        return mListEntity.dataList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Row 0 returns the whole BookEntity rather than a PdfEntity, so callers must check the
        // position before casting.
        return position == 0 ? mListEntity : mListEntity.dataList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int pos) {
        // Type 0 is the header layout and type 1 is a PDF row; getViewTypeCount returns 2 to
        // match, so recycled views are never given to the other row kind.
        return pos == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /*
     * 修改消息图标的状态
     */
    public void updateReadedStatus(PdfEntity entity) {
        // Only an entry whose status is non-null and not "no" counts as unread; all other entries
        // are left as they are and no server call is made.
        if (entity.readedStatus != null && !entity.readedStatus.equals("no")) {
            // The local flag is changed and the list redrawn before the server call, so the unread
            // icon disappears at once whatever the server answers.
            entity.readedStatus = "no";
            this.notifyDataSetChanged();
            setReadedStatus(entity);
        }
    }

    private void setReadedStatus(PdfEntity entity) {
        // The Handler is bound to the looper of the thread that creates it; it is called from a
        // row click, so handleMessage runs on the UI thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 2) {
                    mActivity.setResult(Activity.RESULT_OK);
                }
            }
        };
        final PdfEntity temp = entity;
        new Thread() {
            @Override
            public void run() {
                // If the call throws, the message keeps what = 0 and is still sent, so the handler
                // simply ignores it.
                Message message = new Message();
                try {
                    NetController controller = new NetController(mActivity);
                    NetResult netResult = controller.setReadedStatus(temp.produceId);
                    // Only status 2 is passed through to the handler; any other status becomes
                    // what = 0.
                    if (netResult.status == 2) {
                        message.what = netResult.status;
                        message.obj = netResult;
                    } else {
                        message.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(message);
            }

        }.start();
    }

    /*
     * 处理点击打开PDF或下载逻辑
     */
    public void dealMuPDF(ViewCache viewCache, PdfEntity entity) {
        // Clicks stay disabled until the file is opened or the download fails, so repeated taps do
        // not start several downloads.
        viewCache.getItemLyt().setClickable(false);
        ConsultingEntity info = new ConsultingEntity();
        info.id = entity.id;
        // The entry is copied into a ConsultingEntity with resource type "3" only so the
        // XPResourceType helpers can build the local directory and file name for it.
        info.resourcetype = "3";
        info.fileurl = entity.pdfUrl;
        info.filename = entity.name;
        info.fileSize = entity.fileSize;
        String localFileString = XPResourceType.getMobileNECVDirByNECVResInfo(info) + XPResourceType.getMobileNECVFileName(info);
        if (!XPFilePathUtils.isFileExist(localFileString)) {
            doDownloadV2(viewCache, info, localFileString);
        } else {
            doStartV2(viewCache, info, localFileString);//文件打开
        }
    }

    /*
     * 根据不同的文件类型打开活动页面
     */
    public void doStartV2(ViewCache viewCache, ConsultingEntity info, String localFileString) {
        // Hides the row's inline loading views before leaving for the viewer.
        viewCache.getLoadingPb().setVisibility(View.GONE);
        viewCache.getLoadingTv().setVisibility(View.GONE);
        File fileFile = new File(localFileString);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(fileFile));
        // The viewer activity class is picked from the file URI by Activities.getByUri.
        intent.setClass(mActivity.getApplicationContext(), Activities.getByUri(Uri.fromFile(fileFile)));
        mActivity.startActivity(intent);
        viewCache.getItemLyt().setClickable(true);
    }

    /*
     * 文件不存在时下载文件
     */
    private void doDownloadV2(ViewCache viewCache, ConsultingEntity info, String localFileString) {
        // Nothing is downloaded when the local path or the URL is empty, or when fileSize is -1.
        if (!TextUtils.isEmpty(localFileString) && !TextUtils.isEmpty(info.fileurl) && info.fileSize != -1) {

            // The dialog is indeterminate and cannot be cancelled by the user; only the callbacks
            // below dismiss it.
            final ProgressDialog ourProgress = ProgressDialog.show(mActivity, null, mActivity.getString(
                    R.string.loading), true, false);

            // getSavePath returns an empty string when the entry has no id; that case shows the
            // network error toast and gives back the click.
            if (TextUtils.isEmpty(getSavePath(info))) {
                Toast.makeText(mActivity, mActivity.getString(R.string.restapi_network_error), Toast.LENGTH_SHORT).show();
                ourProgress.dismiss();
                viewCache.getItemLyt().setClickable(true);
            } else {
                OkHttpUtils//
                        .get()//
                        .url(info.fileurl)//
                        .build()//
                        .execute(new FileCallBack(getSavePath(info), info.filename)//
                        {

                            @Override
                            public void onResponse(File file) {
                                viewCache.getItemLyt().setClickable(true);
                                ourProgress.dismiss();
                                // Opens the file at localFileString, not the File passed to this
                                // callback.
                                doStartV2(viewCache, info, localFileString);
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                Toast.makeText(mActivity, mActivity.getString(R.string.restapi_network_error),
                                        Toast.LENGTH_SHORT).show();
                                ourProgress.dismiss();
                                viewCache.getItemLyt().setClickable(true);
                            }

                            @Override
                            public void inProgress(float progress, long total) {
                                // progress is a fraction from 0 to 1; for example 0.427 gives
                                // 42.7, which the cast cuts down to "42%".
                                ourProgress.setMessage((int) (100 * progress) + "%");
                            }
                        });
            }
        }
    }

    private String getSavePath(ConsultingEntity entry) {
        String localFileString = "";
        if (entry.id != null) {
            // The directory is the e-book resource path followed by the entry id.
            localFileString = XPFilePathUtils.PATH_XPA_EN_RES + XPFilePathUtils.PATH_LEVEL_FOURTH_NECV_EBOOK + entry.id;
        }
        return localFileString;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View mView = null;
        final ViewCache viewCache;
        switch (getItemViewType(position)) {
            case 0: {
                if (convertView == null) {
                    mView = View.inflate(mActivity, R.layout.item_pdf_zero_lst, null);
                    viewCache = new ViewCache(mView);
                    mView.setTag(viewCache);
                } else {
                    mView = convertView;
                    viewCache = (ViewCache) convertView.getTag();
                }

                // The cover view is tagged with the MD5 of the cover URL; the load callback finds
                // its view by tag in the ListView, so it only updates a view that still has that
                // tag.
                viewCache.getCoverIv().setTag(Md5Util.md5(mListEntity.coverUrl));
                AsyncImageLoader imageLoader = new AsyncImageLoader();
                Drawable cacheDrawable = imageLoader.loadDrawable(mListEntity.coverUrl,
                        mActivity, true, new ImageCallback() {

                            @Override
                            public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                                ImageView ssIvw = (ImageView) mListView.findViewWithTag(imageUrl);
                                if (ssIvw != null) {
                                    if (imageDrawable != null) {
                                        ssIvw.setBackgroundDrawable(imageDrawable);
                                    } else {
                                        ssIvw.setBackgroundResource(R.drawable.ic_default_status_book_bg);
                                    }
                                }
                            }
                        });

                // A drawable already in the cache is shown at once; otherwise the default book
                // background stays until the callback runs.
                if (cacheDrawable != null) {
                    viewCache.getCoverIv().setBackgroundDrawable(cacheDrawable);
                } else {
                    viewCache.getCoverIv().setBackgroundResource(R.drawable.ic_default_status_book_bg);
                }

                viewCache.getSummaryTv().setText(mListEntity.summary);
                viewCache.getBookNameTv().setText(mListEntity.name);
                break;
            }
            default: {
                if (convertView == null) {
                    mView = View.inflate(mActivity, R.layout.item_pdf_other_lst, null);
                    viewCache = new ViewCache(mView);
                    mView.setTag(viewCache);
                } else {
                    mView = convertView;
                    viewCache = (ViewCache) convertView.getTag();
                }
                // position - 1 is needed because row 0 is the header.
                final PdfEntity entity = mListEntity.dataList.get(position - 1);
                viewCache.getProductNameTv().setText(entity.name);
                if (entity.readedStatus != null && !entity.readedStatus.equals("no")) {
                    viewCache.getUnreadStatusIv().setVisibility(View.VISIBLE);
                } else {
                    viewCache.getUnreadStatusIv().setVisibility(View.GONE);
                }
                final ViewCache cache = viewCache;
                // The listener is set again on every bind so it captures this row's current
                // entity, not the one a recycled view last showed.
                viewCache.getItemLyt().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dealMuPDF(cache, entity);
                        // The read status is only changed when a login name is stored in
                        // preferences.
                        String name = SharePreferenceUtil.getPreferenceStringValue(mActivity, "LoginName", "NAME");
                        if (!TextUtils.isEmpty(name)) {
                            updateReadedStatus(entity);
                        }
                    }
                });
            }
        }
        return mView;
    }

    /**
     * Looks up each child view of a row the first time it is asked for and keeps it; both row
     * layouts share this class, and each row kind only uses the getters for views its layout
     * contains.
     */
    class ViewCache {

        private View baseView;
        private ImageView cover;
        private TextView summary;
        private TextView bookNameTv;
        private TextView productNameTv;
        private ProgressBar loadingPb;
        private LinearLayout itemLyt;
        private TextView loadingTv;
        private ImageView unreadStatusIv;

        public ViewCache(View view) {
            baseView = view;
        }

        public ImageView getUnreadStatusIv() {
            if (unreadStatusIv == null) {
                unreadStatusIv = (ImageView) baseView.findViewById(R.id.iv_unread_status);
            }
            return unreadStatusIv;
        }

        public TextView getLoadingTv() {
            if (loadingTv == null) {
                loadingTv = (TextView) baseView.findViewById(R.id.ebook_download_loading_tv);
            }
            return loadingTv;
        }

        public LinearLayout getItemLyt() {
            if (itemLyt == null) {
                itemLyt = (LinearLayout) baseView.findViewById(R.id.lyt_item);
            }
            return itemLyt;
        }

        public ProgressBar getLoadingPb() {
            if (loadingPb == null) {
                loadingPb = (ProgressBar) baseView.findViewById(R.id.ebook_download_loading_pb);
            }
            return loadingPb;
        }

        public TextView getBookNameTv() {
            if (bookNameTv == null) {
                bookNameTv = (TextView) baseView.findViewById(R.id.tv_book_name);
            }
            return bookNameTv;
        }

        public TextView getProductNameTv() {
            if (productNameTv == null) {
                productNameTv = (TextView) baseView.findViewById(R.id.tv_product_name);
            }
            return productNameTv;
        }

        public TextView getSummaryTv() {
            if (summary == null) {
                summary = (TextView) baseView.findViewById(R.id.tv_summary);
            }
            return summary;
        }

        public ImageView getCoverIv() {
            if (cover == null) {
                cover = (ImageView) baseView.findViewById(R.id.iv_cover);
            }
            return cover;
        }
    }


}
