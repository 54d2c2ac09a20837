/*
 * Shows the device's JPEG and PNG images, newest first, in a three-column grid and lets the user
 * mark up to 10. The starting selection comes from the "data" extra: http and https entries are
 * wrapped first, then a background thread queries MediaStore, adds local matches to pathDatas and
 * posts the combined list to the adapter on the UI thread. paths and pathDatas hold the same
 * selection as strings and as entities, and each tap updates both. The right button returns
 * pathDatas with result code 0.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.model.PhotoEntity;
import com.huawei.ebgpartner.mobile.main.utils.BitmapCacheUtils;
import com.huawei.ichannel.mobile.main.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择相册图片
 */

public class SelectPhotosActivity extends HwBaseActivity {

    private GridView gv_afp_photo;
    /**
     * Selected path strings; membership here decides the check mark, and its size is tested
     * against the limit of 10.
     */
    private ArrayList<String> paths;
    /**
     * Entity objects for the current selection; this list is what the right button returns.
     */
    private List<PhotoEntity> pathDatas;
    private BitmapCacheUtils bmUtils;
    private MyAdapter adapter;
    private int mWidth;
    private int reqWidth;
    private int reqHeight;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_add_apply_for_points_select_photo;
    }

    @Override
    protected void initView() {

        gv_afp_photo = (GridView) findViewById(R.id.gv_afp_photo);

        setTitleText("All photos");

        Display display = this.getWindowManager().getDefaultDisplay();
        mWidth = display.getWidth();
        // Square cell size for three columns with 50 px reserved. Example: width 1080 gives (1080
        // - 50) / 3 = 343.
        reqWidth = (mWidth - 50) / 3;
        reqHeight = reqWidth;

        pathDatas = new ArrayList<>();

        paths = new ArrayList<>();

        bmUtils = new BitmapCacheUtils(this);
        // Starts with a null list, so getCount returns 0 until the query finishes.
        adapter = new MyAdapter(null);
        gv_afp_photo.setAdapter(adapter);
    }

    @Override
    protected void initListener() {

        setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(SelectPhotosActivity.this, AddOrModifyApplyForPointsActivity.class);
                // pathDatas is an ArrayList and so can be cast to Serializable; it goes back under
                // "data" with result code 0.
                intent.putExtra("data", (Serializable) pathDatas);
                setResult(0, intent);
                finish();
            }
        });
    }

    @Override
    protected void initViewData() {

        // 获取路径
        paths = (ArrayList<String>) getIntent().getSerializableExtra("data");
        // A missing extra becomes an empty selection.
        if (paths == null) {
            paths = new ArrayList<>();
        }
        if (!paths.isEmpty()) {
            for (String url : paths) {
                // Remote "http:" or "https:" entries cannot come from MediaStore. They are wrapped
                // here and count as selected from the start.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    PhotoEntity entity = new PhotoEntity();
                    entity.orin_path = url;
                    pathDatas.add(entity);
                }
            }
        }
        getPicturePath();
    }

    private void getPicturePath() {

        // 显示加载动画
        setLoadingView(true);

        new Thread() {

            @Override
            public void run() {

                // Remote entries come first, followed by the query results in DATE_ADDED order.
                List<PhotoEntity> picMaps = new ArrayList<>();

                // 先添加传过来的list
                if (!pathDatas.isEmpty()) {
                    picMaps.addAll(pathDatas);
                }

                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = getContentResolver();

                // 只查询jpeg和png的图片
                Cursor mCursor = mContentResolver.query(mImageUri, new String[]{MediaStore.Images.Media.DATA}, "(" + MediaStore.Images.Media.MIME_TYPE + "=?" + " or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?)" + " and " + MediaStore.Images.Media.SIZE + ">?",
                        new String[]{"image/jpeg", "image/png",
                                "524288"}, MediaStore.Images.Media.DATE_ADDED + " DESC");

                if (mCursor != null) {

                    if (mCursor.moveToFirst()) {
                        do {
                            PhotoEntity entity = new PhotoEntity();

                            // 获取图片的路径
                            String origin_path = mCursor.getString(mCursor
                                    .getColumnIndex(MediaStore.Images.Media.DATA));
                            entity.orin_path = origin_path;
                            // Local paths that were already selected get their entity added to
                            // pathDatas, so the same object sits in both lists.
                            if (paths.contains(origin_path)) {
                                pathDatas.add(entity);
                            }

                            picMaps.add(entity);

                        } while (mCursor.moveToNext());
                    }

                    mCursor.close();
                }

                // Views may only change on the UI thread; the button shows the count, for example
                // "(3/10)OK".
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // 隐藏加载动画
                        setLoadingView(false);
                        setRightBtnText("(" + paths.size() + "/10)OK");
                        adapter.setData(picMaps);
                    }
                });
            }
        }.start();
    }

    private class MyAdapter extends BaseAdapter {

        private List<PhotoEntity> mMaps;

        public MyAdapter(List<PhotoEntity> maps) {

            mMaps = maps;
        }

        @Override
        public int getCount() {
            // Guards the null list the adapter is created with.
            return mMaps != null ? mMaps.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return mMaps.get(i);
        }

        @Override
        public long getItemId(final int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            final ViewHolder holder;
            // New rows are inflated and sized once; recycled rows reuse their ViewHolder.
            if (view == null) {

                holder = new ViewHolder();
                view = View.inflate(SelectPhotosActivity.this,
                        R.layout.item_apply_for_points, null);
                holder.img = (ImageView) view.findViewById(R.id.img_afp_add);
                holder.check = (ImageView) view
                        .findViewById(R.id.img_afp_check);
                holder.uncheck = (ImageView) view
                        .findViewById(R.id.img_afp_uncheck);

                ViewGroup.LayoutParams params = holder.img.getLayoutParams();
                params.width = reqWidth;
                params.height = reqHeight;
                holder.img.setLayoutParams(params);

                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }
            final String orin_path = mMaps.get(i).orin_path;

            final ViewHolder finalHolder = holder;
            // Check state is set again on every bind because a recycled row may show another
            // image's state.
            if (paths.contains(orin_path)) {
                finalHolder.check.setVisibility(View.VISIBLE);
                finalHolder.uncheck.setVisibility(View.GONE);
                // 区域颜色设置
                finalHolder.img.setColorFilter(Color.parseColor("#77000000"));
            } else {
                finalHolder.check.setVisibility(View.GONE);
                finalHolder.uncheck.setVisibility(View.VISIBLE);
                finalHolder.img.clearColorFilter();
            }

            // The listener is replaced on each bind so it captures the current position and path.
            holder.img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // 判断集合是否包含该图片的路径
                    if (paths.contains(orin_path)) {
                        finalHolder.check.setVisibility(View.GONE);
                        finalHolder.uncheck.setVisibility(View.VISIBLE);
                        finalHolder.img.clearColorFilter();
                        // pathDatas holds the same instances as mMaps, so removing this entity
                        // finds it.
                        pathDatas.remove(mMaps.get(i));
                        paths.remove(orin_path);
                        setRightBtnText("(" + paths.size() + "/10)OK");
                    } else {
                        // At 10 selected, a further tap only shows a toast and changes nothing.
                        if (paths.size() == 10) {
                            Toast.makeText(SelectPhotosActivity.this, "The most you can select is 10", Toast.LENGTH_SHORT).show();
                        } else {
                            finalHolder.check.setVisibility(View.VISIBLE);
                            finalHolder.uncheck.setVisibility(View.GONE);
                            finalHolder.img.setColorFilter(Color.parseColor("#77000000"));
                            pathDatas.add(mMaps.get(i));
                            paths.add(orin_path);
                            setRightBtnText("(" + paths.size() + "/10)OK");
                        }

                    }

                }
            });

            // Loads the image scaled to the cell size, with a placeholder.
            bmUtils.display(holder.img, orin_path, reqHeight, reqWidth, 0, R.drawable.ic_default_no_pic);

            return view;
        }

        /**
         * Swaps in the full list and redraws the grid.
         */
        public void setData(List<PhotoEntity> mMaps) {
            this.mMaps = mMaps;
            notifyDataSetChanged();
        }
    }

    /**
     * Caches a row's image, checked and unchecked views so rebinding skips findViewById.
     */
    private class ViewHolder {

        private ImageView img;
        private ImageView check;
        private ImageView uncheck;
    }

}
