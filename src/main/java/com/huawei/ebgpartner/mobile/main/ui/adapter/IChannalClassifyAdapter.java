/*
 * Shows a pull-to-refresh list of video entries, each row with a title, an asynchronously loaded
 * cover image and a play button. The constructor attaches the adapter to the list as its adapter
 * and as its scroll, refresh and item-click listener, so the list drives paging and refresh
 * through it. Tapping a row, its image or its play button opens IChannalVideoDetailsActivity with
 * the same four extras: title, document name, web URL and image URL. When the user's language is
 * not "zh", each tap first records the operation code "p_187" through IChannelUtils. A
 * pull-to-refresh asks the video list handler to reload from the top.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.IChannalVideoVo;
import com.huawei.ebgpartner.mobile.main.model.InfoListEntity;
import com.huawei.ebgpartner.mobile.main.ui.activity.IChannalVideoDetailsActivity;
import com.huawei.ebgpartner.mobile.main.ui.handler.IChannalVideoListHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataLoaderHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractPageableAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.RefreshListenerImpl;
import com.huawei.ebgpartner.mobile.main.utils.AsyncImageLoader;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.ImageCallback;
import com.huawei.ebgpartner.mobile.main.utils.Md5Util;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频分类列表
 * 
 */
public class IChannalClassifyAdapter extends AbstractPageableAdapter<BaseModelEntity> implements
        RefreshListenerImpl {
    private PullToRefreshListView mListView;
    private LayoutInflater inflater;
    private Activity mActivity;
    private IChannalVideoListHandler mHandler;
    
    public IChannalClassifyAdapter(PullToRefreshListView listView, Activity aty, View IchannalView,
            int loadingViewResourceId, int reloadViewResourceId,
            AbstractDataLoaderHandler<BaseModelEntity> handler) {
        super(listView, aty, loadingViewResourceId, reloadViewResourceId, handler);
        mListView = listView;
        mActivity = aty;
        this.inflater = LayoutInflater.from(aty);
        // The handler is passed as the general AbstractDataLoaderHandler type but is cast here, so
        // the caller must pass an IChannalVideoListHandler or construction fails with a
        // ClassCastException.
        mHandler = (IChannalVideoListHandler)handler;
        mListView.setAdapter(this);
        mListView.setOnScrollListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setDivider(null);
        // Field initializers run before the constructor body, so itemClickListener is already
        // assigned when it is registered here.
        mListView.setOnItemClickListener(itemClickListener);
    }

    private List<IChannalVideoVo> dataList = new ArrayList<IChannalVideoVo>();


    /**
     * Clears the adapter's own list and then copies the entries into it, so each call replaces the
     * earlier contents; a null argument makes addAll throw.
     */
    public void setDataList(List<IChannalVideoVo> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows come from the pageable base class's getItem, and each one must be an
        // InfoListEntity.InfoEntity or this cast fails.
        final InfoListEntity.InfoEntity vo = (InfoListEntity.InfoEntity)getItem(position);
        HandleView handleView = new HandleView();
        // A new row is inflated on every call and convertView is not reused, so each row gets
        // fresh views and click listeners bound to its own vo.
        convertView = inflater.inflate(R.layout.ichannal_video_classify_item, null);
        handleView.descriptionTv = (TextView)convertView.findViewById(R.id.video_description_tv);
        handleView.videoIv = (ImageView)convertView.findViewById(R.id.video_image);
        handleView.playbtn = (ImageButton)convertView.findViewById(R.id.video_play_btn);
        convertView.setTag(handleView);

        handleView.descriptionTv.setText(vo.dDocTitle);
        
        // The image view is tagged with the MD5 of the image URL so the load callback can find it
        // again by tag.
        handleView.videoIv.setTag(Md5Util.md5(vo.imageUrl));
        AsyncImageLoader imageLoader = new AsyncImageLoader();
        Drawable cacheDrawable = imageLoader.loadDrawable(vo.imageUrl, mActivity,
                true, new ImageCallback() {
                    @Override
                    public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                        // Looks inside the list for the view whose tag equals the string passed to
                        // the callback; if no row currently carries that tag, the loaded image is
                        // dropped.
                        ImageView classifyImage = (ImageView)mListView.findViewWithTag(imageUrl);
                        if (classifyImage != null) {
                            if (imageDrawable != null) {
                                classifyImage.setImageDrawable(imageDrawable);
                            } else {
                                // A null drawable from the loader means the load produced nothing,
                                // so the placeholder picture is shown instead.
                                classifyImage.setImageResource(R.drawable.ic_default_no_pic);
                            }
                        }
                    }
                });
        // A non-null return means the image was available at once; otherwise the placeholder stays
        // until the callback supplies the image.
        if (cacheDrawable != null) {
            handleView.videoIv.setImageDrawable(cacheDrawable);
        } else {
            handleView.videoIv.setImageResource(R.drawable.ic_default_no_pic);
        }
        
        
        handleView.videoIv.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The operation is logged only when the language differs from "zh", so for "zh"
                // users the tap only opens the details screen.
                if(!"zh".equals(userInfoUtils.getLanguage())){
                    IChannelUtils.saveOpration(mActivity, "p_187");
                }
                Intent intent = new Intent(mActivity, IChannalVideoDetailsActivity.class);
                intent.putExtra("docTitle", vo.dDocTitle);
                intent.putExtra("id", vo.dDocName);
                intent.putExtra("detailsUrl", vo.webURL);
                intent.putExtra("conUrl", vo.imageUrl);
                mActivity.startActivity(intent);
            }
        });
        handleView.playbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!"zh".equals(userInfoUtils.getLanguage())){
                    IChannelUtils.saveOpration(mActivity, "p_187");
                }
                Intent intent = new Intent(mActivity, IChannalVideoDetailsActivity.class);
                intent.putExtra("id", vo.dDocName);
                intent.putExtra("docTitle", vo.dDocTitle);
                intent.putExtra("conUrl", vo.imageUrl);
                intent.putExtra("detailsUrl", vo.webURL);
                mActivity.startActivity(intent);
            }
        });
        return convertView;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.huawei.ebgpartner.mobile.main.ui.widget.RefreshListenerImpl#onRefresh()
     */
    @Override
    public void onRefresh() {
       // Passes the current time in milliseconds to the handler, which reloads the list from the
       // top.
       mHandler.refreshTop(System.currentTimeMillis());
    }

    class HandleView {
        TextView descriptionTv;
        ImageView videoIv;
        ImageButton playbtn;
    }
    
    /**
     * Handles taps on the row itself, with the same logging and the same details extras as the
     * image and play-button listeners.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(!"zh".equals(userInfoUtils.getLanguage())){
                IChannelUtils.saveOpration(mActivity, "p_187");
            }
            // The list is indexed at position minus one, so a tap on position 1 opens the first
            // entry of getmList.
            InfoListEntity.InfoEntity entity = (InfoListEntity.InfoEntity)getmList().get(position-1);
            Intent intent1 = new Intent(mActivity, IChannalVideoDetailsActivity.class);
            intent1.putExtra("docTitle", entity.dDocTitle);
            intent1.putExtra("id", entity.dDocName);
            intent1.putExtra("detailsUrl", entity.webURL);
            intent1.putExtra("conUrl", entity.imageUrl);
            mActivity.startActivity(intent1);
        }
    };
}
