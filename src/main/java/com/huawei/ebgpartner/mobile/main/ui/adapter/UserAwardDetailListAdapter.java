/*
 * Binds a list of shop entities to ListView rows, one row per entity, showing its title, the score
 * per unit, the unit count, the total score and a cover image. The constructor attaches the
 * adapter to the list. getView reuses row views through a ViewCache kept in each row's tag. The
 * cover comes from the entity's first coverUrl entry, else its first dataList path, and is loaded
 * through AsyncImageLoader. A drawable it returns at once is shown straight away, while a later
 * callback finds the row again by tag in the held ListView.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.ShopListEntity;
import com.huawei.ebgpartner.mobile.main.utils.AsyncImageLoader;
import com.huawei.ebgpartner.mobile.main.utils.ImageCallback;
import com.huawei.ebgpartner.mobile.main.utils.Md5Util;
import com.huawei.ichannel.mobile.main.R;

import java.math.BigDecimal;
import java.util.List;

public class UserAwardDetailListAdapter extends BaseAdapter {

    /**
     * listview对象
     */
    private ListView mListView;

    /**
     * Activity对象
     */
    private Activity mActivity;

    /**
     * 数据源
     */
    private List<ShopListEntity.ShopEntity> shopEntity;

    /**
     * 构造方法
     * @param listView
     * @param mActivity
     * @param shopEntity
     */
    public UserAwardDetailListAdapter(ListView listView, final Activity mActivity, final List<ShopListEntity.ShopEntity> shopEntity) {
        // The ListView is kept because the image callbacks search it by tag. setAdapter is called
        // here, so building the adapter is enough to show the data.
        this.mListView = listView;
        this.mActivity = mActivity;
        this.shopEntity = shopEntity;
        listView.setAdapter(this);
    }

    @Override
    public int getCount() {
        // The list is held as passed, not copied, so the row count follows whatever the caller's
        // list holds at the time of the call.
        return this.shopEntity.size();
    }

    // 指定位置的数据
    @Override
    public Object getItem(int position) {
        return this.shopEntity.get(position);
    }

    /**
     * listview的id，这里的是position
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewCache cache ;
        // A row is inflated only when no view is offered for reuse. Its ViewCache is stored as the
        // tag so a recycled row gets its child views back through getTag without searching again.
        if(convertView == null){
            convertView = View.inflate(mActivity, R.layout.item_user_award_detail_lst, null);
            cache = new ViewCache(convertView);
            convertView.setTag(cache);
        }else{
            cache = (ViewCache) convertView.getTag();
        }

        ShopListEntity.ShopEntity info = (ShopListEntity.ShopEntity) this.getItem(position);

        // 商品标题
        cache.getGoodsNameTv().setText(info.title);
        // 需要积分
        cache.getNeedScoreTv().setText(info.needScore + mActivity.getString(R.string.score_footer_hint));
        //  总数
        renderTotalCountTv(cache, info);
        // 总积分
        renderTotalScoreTv(cache, info);
        // 显示封面图
        renderThumbIvNew(cache, info);

        return convertView;
    }

    /**
     * 积分商城：渲染产品个数
     * @param cache
     * @param info
     */
    public void renderTotalCountTv(ViewCache cache, ShopListEntity.ShopEntity info) {
        // 设置已选数量
        String sTotalCount = this.mActivity.getString(R.string.total_count_header_hint);
        // The resource string is used as a format pattern and filled with the count string as
        // given, so the pattern must accept one string argument.
        sTotalCount = String.format(sTotalCount, info.count);

        cache.getCountTv().setText(sTotalCount);
    }

    /**
     * 渲染积分
     *
     * @param cache
     * @param info
     */
    private void renderTotalScoreTv(ViewCache cache, ShopListEntity.ShopEntity info) {

        // Count and needScore are both strings. When either is empty the method returns without
        // setting the total text.
        if(info.count.equals("") || info.needScore.equals("")) {
            return;
        }

        BigDecimal totalScoreBD = new BigDecimal(0);
        // The total is needScore added count times. For example, count "3" and needScore "50" give
        // 50+50+50 = 150. A count of 0 or less skips the loop and leaves 0. BigDecimal keeps
        // decimal scores exact, so "1.5" with count "2" gives "3.0".
        for (int i = 0; i < Integer.valueOf(info.count); i++) {
            BigDecimal needScoreBD = new BigDecimal(info.needScore);
            totalScoreBD = totalScoreBD.add(needScoreBD);
        }

        String totalScore = this.mActivity.getString(R.string.total_score_header_hint);
        // The total is inserted as BigDecimal's string form, so any scale carried by needScore
        // shows in the text.
        totalScore = String.format(totalScore, totalScoreBD.toString());

        cache.getTotalNeedScoreTv().setText(totalScore);
    }

    /**
     * 渲染封面图
     * @param cache
     * @param info
     */
    private void renderThumbIvNew(final ViewCache cache, final ShopListEntity.ShopEntity info) {

        // 显示封面图
        if (info.coverUrl != null && info.coverUrl.size() > 0) {

            // Only the first entry is used, and coverUrl takes precedence over dataList. If both
            // are empty the image view shows the placeholder and its tag is cleared.
            this.setCoverUrlImage(cache, info);

        } else if (info.dataList != null && info.dataList.size() > 0) {

            this.setDataUrlImage(cache, info);
        } else {
            // Clearing the tag means a pending callback for an earlier item can no longer match
            // this recycled row through findViewWithTag.
            cache.getCoverImgIv().setTag(null);
            cache.getCoverImgIv().setImageResource(R.drawable.ic_default_no_pic);
        }
    }

    private void setDataUrlImage(ViewCache cache, final ShopListEntity.ShopEntity info){

        ImageView imageView = cache.getCoverImgIv();
        // The tag is the MD5 of the image path. The callback finds its row with findViewWithTag,
        // so only a view still carrying a matching tag gets the image. A row recycled and retagged
        // for another item is skipped.
        imageView.setTag(Md5Util.md5(info.dataList.get(0).imgPath));
        AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
        Drawable cacheDrawable = asyncImageLoader.loadDrawable(info.dataList.get(0).imgPath, this.mActivity, true,
                new ImageCallback() {
                    @Override
                    public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                        // The row is looked up when the image is delivered rather than captured,
                        // because it may have been reused for another position meanwhile. A null
                        // result means no shown row carries that tag, and nothing is changed.
                        ImageView imageView = (ImageView) mListView.findViewWithTag(imageUrl);
                        if (imageView != null) {
                            if (imageDrawable != null) {
                                imageView.setImageDrawable(imageDrawable);
                            } else {
                                imageView.setImageResource(R.drawable.ic_default_no_pic);
                            }
                        }
                    }
                });

        // A non-null return is shown at once. Otherwise the placeholder is shown until the
        // callback replaces it.
        if (cacheDrawable != null) {
            cache.getCoverImgIv().setImageDrawable(cacheDrawable);
        }else {
            cache.getCoverImgIv().setImageResource(R.drawable.ic_default_no_pic);
        }
    }

    private void setCoverUrlImage(ViewCache cache, final ShopListEntity.ShopEntity info) {

        ImageView imageView = cache.getCoverImgIv();
        // Follows the same flow as setDataUrlImage, but is keyed on the first cover URL instead of
        // the first dataList path.
        imageView.setTag(Md5Util.md5(info.coverUrl.get(0)));
        AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
        Drawable cacheDrawable = asyncImageLoader.loadDrawable(info.coverUrl.get(0), this.mActivity, true,
                new ImageCallback() {
                    @Override
                    public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                        ImageView imageView = (ImageView) mListView.findViewWithTag(imageUrl);
                        if (imageView != null) {
                            if (imageDrawable != null) {
                                imageView.setImageDrawable(imageDrawable);
                            } else {
                                imageView.setImageResource(R.drawable.ic_default_no_pic);
                            }
                        }
                    }
                });

        if (cacheDrawable != null) {
            cache.getCoverImgIv().setImageDrawable(cacheDrawable);
        }else {
            cache.getCoverImgIv().setImageResource(R.drawable.ic_default_no_pic);
        }
    }

    /**
     * 积分商城UI缓存对象
     */
    class ViewCache{

        /**
         * This is the row root the getters search. Each getter finds its child on the first call,
         * stores it, and returns the stored reference afterwards.
         */
        private View baseView;

        private TextView totalNeedScoreTv;

        private TextView countTv;

        private TextView goodsNameTv;

        private TextView needScoreTv;

        private ImageView coverImgIv;

        public ViewCache(View baseView ) {
            this.baseView = baseView;
        }

        /**
         * 总积分
         * @return
         */
        public TextView getTotalNeedScoreTv(){
            if(totalNeedScoreTv == null){
                totalNeedScoreTv = (TextView) baseView.findViewById(R.id.tv_total_need_score);
            }

            return totalNeedScoreTv;
        }

        public TextView getCountTv() {
            if(countTv == null){
                countTv = (TextView) baseView.findViewById(R.id.tv_count);
            }

            return countTv;
        }

        public TextView getGoodsNameTv(){
            if(goodsNameTv == null){
                goodsNameTv = (TextView) baseView.findViewById(R.id.tv_goods_name);
            }

            return goodsNameTv;
        }

        public TextView getNeedScoreTv() {
            if(needScoreTv == null){
                needScoreTv = (TextView) baseView.findViewById(R.id.tv_need_score);
            }

            return needScoreTv;
        }

        public ImageView getCoverImgIv() {
            if(coverImgIv == null){
                coverImgIv = (ImageView) baseView.findViewById(R.id.iv_cover_img);
            }

            return coverImgIv;
        }
    }
}
