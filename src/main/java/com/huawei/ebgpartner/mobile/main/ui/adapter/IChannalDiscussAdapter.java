/*
 * Feeds a ListView one row per comment, showing its publish time, user id, summary and a round
 * avatar. setDataList copies entries into the adapter's own list, and getView reads from that list
 * by position. Rows are recycled through a HandleView holder kept as each row's tag. Avatars come
 * from an AsyncImageLoader: a drawable it returns at once is drawn directly, and otherwise the
 * default picture shows until a callback finds the target image view in the ListView by tag.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.ConsultingPlacardListEntity.CommentEntity;
import com.huawei.ebgpartner.mobile.main.utils.AsyncImageLoader;
import com.huawei.ebgpartner.mobile.main.utils.BitmapUtils;
import com.huawei.ebgpartner.mobile.main.utils.ImageCallback;
import com.huawei.ebgpartner.mobile.main.utils.Md5Util;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

public class IChannalDiscussAdapter extends BaseAdapter {

    private List<CommentEntity> dataList = new ArrayList<CommentEntity>();
    private Context ctx;
    private ListView mListView;
    private LayoutInflater mInflater;

    public IChannalDiscussAdapter(Context ctx, ListView listView) {
        super();
        this.ctx = ctx;
        this.mListView = listView;
        mInflater = LayoutInflater.from(ctx);
    }

    /**
     * Clears the adapter's list, then copies every entry of the given list into it; a null
     * argument throws from addAll. The list view only redraws when notifyDataSetChanged is called
     * after this.
     */
    public void setDataList(List<CommentEntity> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
    }

    @Override
    public int getCount() {
        return dataList.size() == 0 ? 0 : dataList.size();
    }

    @Override
    public CommentEntity getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View contarView, ViewGroup parent) {
        CommentEntity vo = getItem(position);
        HandleView handleView;
        // A row is inflated only when no recycled view is offered. Its four child views are looked
        // up once and cached in a holder set as the row's tag, which the else branch reads back.
        if (contarView == null) {
            handleView = new HandleView();
            contarView = mInflater.inflate(R.layout.ichannal_discuss_main_item, null);
            handleView.userNameIv = (ImageView)contarView.findViewById(R.id.ichannal_discuss_me_iv);//头像
            handleView.userNameTv = (TextView)contarView.findViewById(R.id.ichannal_discuss_username_tv);//用户名
            handleView.contentTv = (TextView)contarView.findViewById(R.id.ichannal_discuss_content_tv);//内容
            handleView.lastTimeTv = (TextView)contarView.findViewById(R.id.ichannal_discuss_time_tv);//时间
            contarView.setTag(handleView);
        } else {
            handleView = (HandleView)contarView.getTag();
        }
        //时间
        handleView.lastTimeTv.setText(vo.pub_time);
        if (!TextUtils.isEmpty(vo.pub_time)) {
            handleView.lastTimeTv.setText(vo.pub_time);
        }
        //用户名称
        if (!TextUtils.isEmpty(vo.user_id)) {
            handleView.userNameTv.setText(vo.user_id);
        }
        //内容
        if (!TextUtils.isEmpty(vo.summary)) {
            handleView.contentTv.setText(vo.summary);
        }
        //头像
        handleView.userNameIv.setTag(Md5Util.md5(vo.coverUrl));
        // The avatar view was just tagged with the MD5 of coverUrl. The callback matches views by
        // tag through mListView.findViewWithTag, so it draws only into a view whose tag equals the
        // imageUrl it is handed, and it does nothing when no such view is found.
        AsyncImageLoader imageLoader = new AsyncImageLoader();
        Drawable cacheDrawable = imageLoader
                .loadDrawable(vo.coverUrl, ctx, true, new ImageCallback() {

                    @Override
                    public void imageLoaded(Drawable imageDrawable,String imageUrl) {
                        ImageView tagImage = (ImageView)mListView.findViewWithTag(imageUrl);
                        if (tagImage != null) {
                            if (imageDrawable != null) {
                                tagImage.setImageDrawable(imageDrawable);
                                // The loaded drawable is shown first, then read back as a
                                // BitmapDrawable so its bitmap can be replaced by the rounded copy
                                // from BitmapUtils; a drawable of any other type fails this cast.
                                Bitmap bitmap = ((BitmapDrawable)tagImage.getDrawable()).getBitmap();
                                tagImage.setImageBitmap(BitmapUtils.createRoundBitmap(ctx, bitmap));
                            } else {
                                tagImage.setImageResource(R.drawable.profile_default_image);
                            }
                        }
                    }
                });
        // A non-null return is drawn at once with the same rounding; otherwise the default picture
        // stays until the callback runs.
        if (cacheDrawable != null) {
            handleView.userNameIv.setImageDrawable(cacheDrawable);
            Bitmap bitmap = ((BitmapDrawable)handleView.userNameIv.getDrawable()).getBitmap();
            handleView.userNameIv.setImageBitmap(BitmapUtils.createRoundBitmap(ctx, bitmap));
        } else {
            handleView.userNameIv.setImageResource(R.drawable.profile_default_image);
        }
        return contarView;
    }

    class HandleView {
        ImageView userNameIv;// 头像
        TextView userNameTv;// 用户名
        TextView contentTv;// 内容
        TextView lastTimeTv;// 时间
    }
}
