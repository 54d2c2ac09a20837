/*
 * Binds a list of BaseModelEntity options to a ListView as single-choice rows, each showing a
 * checked or unchecked icon and a title, and reacts to taps on them. The constructor attaches the
 * adapter to the list as both its adapter and its item-click listener. A tap on an enabled entry
 * clears the check from every entry with a different title, toggles the tapped one, redraws the
 * rows, passes the tapped entry to the popup window and dismisses it. The isChecked flags live on
 * the entity objects themselves, so getCheckedEntity reads the current selection straight from
 * them.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.ui.widget.DefaultRadioButtonSelectedBasePopupWindow;
import com.huawei.ichannel.mobile.main.R;

import java.util.List;

/**
 * 单选列表适配器，点击条目后回传选中项并关闭弹窗
 */
public class DefaultRadioButtonSelectedAdapter extends BaseAdapter implements
        AdapterView.OnItemClickListener {
    
    private ListView mListView;
    
    private List<BaseModelEntity> baseModelEntities;
    
    /**
     * Receives the tapped entity and is closed after every tap on an enabled entry.
     */
    private DefaultRadioButtonSelectedBasePopupWindow mPopupWindow;
    
    private Activity mActivity;
    
    /**
     * The given ListView is bound at once, so constructing the adapter is enough to show the
     * options and handle taps.
     */
    public DefaultRadioButtonSelectedAdapter(ListView listView, Activity activity,
            DefaultRadioButtonSelectedBasePopupWindow popupWindow,
            List<BaseModelEntity> baseModelEntities) {
        super();
        this.mListView = listView;
        this.mActivity = activity;
        this.mPopupWindow = popupWindow;
        this.baseModelEntities = baseModelEntities;
        mListView.setAdapter(this);
        mListView.setOnItemClickListener(this);
        // Loads the divider from the activity's resources.
        mListView.setDivider(mActivity.getResources().getDrawable(R.drawable.ic_driver));
        
    }
    
    @Override
    public int getCount() {
        return baseModelEntities.size();
    }
    
    @Override
    public Object getItem(int pos) {
        return baseModelEntities.get(pos);
    }
    
    @Override
    public long getItemId(int pos) {
        return pos;
    }
    
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        BaseModelEntity baseModelEntity = (BaseModelEntity) getItem(pos);
        ViewCache viewCache = null;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_default_radiobutton_selected_lst,
                    null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        }
        else {
            viewCache = (ViewCache) convertView.getTag();
        }
        // The icon is set on both branches because a recycled row still shows the icon of the row
        // it last displayed.
        if (baseModelEntity.isChecked) {
            viewCache.getTitleIv().setImageResource(R.drawable.ic_default_checked);
        }
        else {
            viewCache.getTitleIv().setImageResource(R.drawable.ic_default_uncheck);
        }
        viewCache.getTitleTv().setText(baseModelEntity.sTitle);
        return convertView;
    }
    
    /**
     * Returns the first entry in list order whose isChecked is set, or null when none is checked.
     */
    public BaseModelEntity getCheckedEntity() {
        for (BaseModelEntity entity : baseModelEntities) {
            if (entity.isChecked) {
                return entity;
            }
        }
        return null;
    }
    
    /**
     * Looks up each child view on first access and keeps it, so findViewById runs at most once per
     * view for each row.
     */
    class ViewCache {
        private View baseView;
        
        private TextView titleTv;
        
        private ImageView titleIv;
        
        public ViewCache(View baseView) {
            this.baseView = baseView;
        }
        
        public ImageView getTitleIv() {
            if (titleIv == null) {
                titleIv = (ImageView) baseView.findViewById(R.id.iv_title);
            }
            return titleIv;
        }
        
        public TextView getTitleTv() {
            if (titleTv == null) {
                // The title id comes from the com.huawei.mjet R class, not the app's own R, so the
                // row layout must contain a view with that id.
                titleTv = (TextView) baseView.findViewById(com.huawei.mjet.R.id.tv_title);
            }
            return titleTv;
        }
        
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        BaseModelEntity baseModelEntity = (BaseModelEntity) getItem(pos);
        // Disabled entries ignore taps entirely: no flag changes, and the popup stays open.
        if (baseModelEntity.isEnabled) {
            // Others are cleared before the toggle, so tapping the already checked entry unchecks
            // it. With A checked and B unchecked, tapping B leaves only B checked. Tapping A
            // instead leaves nothing checked, and the popup still receives A with isChecked false.
            clearmEntitiesSelected(baseModelEntity);
            if (baseModelEntity.isChecked) {
                baseModelEntity.isChecked = false;
            }
            else {
                baseModelEntity.isChecked = true;
            }
            notifyDataSetChanged();
            // The entity is handed back before dismiss, so it is set by the time the popup closes.
            mPopupWindow.setBackBaseEntity(baseModelEntity);
            mPopupWindow.dismiss();
        }
        
    }
    
    private void clearmEntitiesSelected(BaseModelEntity mBaseModelEntity) {
        for (BaseModelEntity model : baseModelEntities) {
            // Entries are matched by title rather than by identity, so another entry with the same
            // sTitle as the tapped one keeps its flag.
            if (!model.sTitle.equals(mBaseModelEntity.sTitle)) {
                if (model.isChecked) {
                    model.isChecked = false;
                }
                
            }
        }
        
    }
    
}
