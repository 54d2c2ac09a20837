/*
 * Shows tip screens as rows, each a frame whose background is its entry's drawable. Only the last
 * row acts on a tap: it records that first-run setup is finished, opens HomeActivity and finishes
 * the current activity.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.huawei.ebgpartner.mobile.main.model.TipsEntity;
import com.huawei.ebgpartner.mobile.main.ui.activity.HomeActivity;
import com.huawei.ebgpartner.mobile.main.utils.FirstInstallUtil;
import com.huawei.ichannel.mobile.main.R;

import java.util.List;

public class TipsAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<TipsEntity> tipEntity;
    private Activity mActivity;

    public TipsAdapter(Activity activity, List<TipsEntity> tipEntity) {
        this.mActivity = activity;
        this.tipEntity = tipEntity;
        // The inflater is fetched once and reused for every row.
        mInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        // The list is used without a null check, so callers must pass a non-null list.
        return tipEntity.size();
    }

    @Override
    public Object getItem(int position) {
        return tipEntity.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows carry no tag, so lyt_root is looked up again on every bind.
            convertView = mInflater.inflate(R.layout.item_tips_lst, null);
        }

        TipsEntity entity = (TipsEntity) getItem(position);
        FrameLayout rootLyt = (FrameLayout) convertView.findViewById(R.id.lyt_root);
        rootLyt.setBackgroundResource(entity.drawable_bg_id);
        // Matches only the last index; with four tips, that is position 3.
        if (position == tipEntity.size() - 1) {
            rootLyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saves the finished flag before leaving. Finishing this activity means Back
                    // does not return to the tips.
                    FirstInstallUtil.saveInitFinished(mActivity, true);
                    Intent intent = new Intent();
                    intent.setClass(mActivity, HomeActivity.class);
                    mActivity.startActivity(intent);
                    mActivity.finish();
                }
            });
        } else {
            // Every other row gets an empty listener rather than none. This replaces a last-row
            // listener when a recycled view moves to another position, and it keeps the row
            // clickable so taps are consumed.
            rootLyt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                }
            });
        }

        return convertView;
    }
}
