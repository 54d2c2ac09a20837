/*
 * Wires six win-chance TextViews, for 0, 10, 25, 50, 75 and 100, into a single-choice picker over
 * one record entity. winLayout first gives every view the unselected drawable, then calls
 * WaitingForRegisterActivityDataUtil.WinChanceLayout with the same root and entity. Each view then
 * gets its own click listener. The listener marks the tapped view with the selected drawable,
 * resets the other five, and writes the matching percentage as a string into winProbability. All
 * six listeners share the entity, and it is the only place the choice is kept; the views hold no
 * state.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.view.View;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.MatterOfRecordEntity;
import com.huawei.ichannel.mobile.main.R;

/**
 * 功能描述：获胜几率图示
 *
 */
public class AddMatterWinLayout {
    /**
     * 获胜几率
     * @param LytRoot 布局
     * @param mRecordEntity 记录详情
     */
    public static void winLayout(View LytRoot,final MatterOfRecordEntity mRecordEntity) {
        // The six ids must exist under LytRoot, because findViewById returns null for a missing
        // one and the setBackgroundResource call right after would throw NullPointerException. The
        // views are final so the anonymous listeners below can capture them.
        final TextView tvw_waiting_0 = (TextView) LytRoot.findViewById(R.id.tv_win_chance_0);
        tvw_waiting_0.setBackgroundResource(R.drawable.matter_of_record_win);
        final TextView tvw_waiting_10 = (TextView) LytRoot.findViewById(R.id.tv_win_chance_10);
        tvw_waiting_10.setBackgroundResource(R.drawable.matter_of_record_win);
        final TextView tvw_waiting_25 = (TextView) LytRoot.findViewById(R.id.tv_win_chance_25);
        tvw_waiting_25.setBackgroundResource(R.drawable.matter_of_record_win);
        final TextView tvw_waiting_50 = (TextView) LytRoot.findViewById(R.id.tv_win_chance_50);
        tvw_waiting_50.setBackgroundResource(R.drawable.matter_of_record_win);
        final TextView tvw_waiting_75 = (TextView) LytRoot.findViewById(R.id.tv_win_chance_75);
        tvw_waiting_75.setBackgroundResource(R.drawable.matter_of_record_win);
        final TextView tvw_waiting_100 = (TextView) LytRoot.findViewById(R.id.tv_win_chance_100);
        tvw_waiting_100.setBackgroundResource(R.drawable.matter_of_record_win);

        // Runs after the six resets, so those resets do not undo any background it applies to
        // these views.
        WaitingForRegisterActivityDataUtil.WinChanceLayout(LytRoot, mRecordEntity);

        // Tapping 0 stores "0". The clicked view arrives as v, so v is tvw_waiting_0 itself.
        tvw_waiting_0.setOnClickListener(new View.OnClickListener() {   // 0
            @Override
            public void onClick(View v) {
                // 设置WinChance TextView背景
                setWinChanceTvBackground(v);
                getWinChanceTvText(v);

            }

            // Writes rather than reads: the chosen value goes straight into the shared entity,
            // which must be non-null by the time of a click. The v parameter is not used.
            private void getWinChanceTvText(View v) {
                mRecordEntity.winProbability = "0";
            }


            // Only the other five views are reset, so exactly one view shows the selected drawable
            // after any click. Adding a seventh option means listing it in all six of these
            // methods.
            private void setWinChanceTvBackground(View v) {
                v.setBackgroundResource(R.drawable.matter_of_record_win_select);
                tvw_waiting_10.setBackgroundResource(R.drawable.matter_of_record_win);
                tvw_waiting_25.setBackgroundResource(R.drawable.matter_of_record_win);
                tvw_waiting_50.setBackgroundResource(R.drawable.matter_of_record_win);
                tvw_waiting_75.setBackgroundResource(R.drawable.matter_of_record_win);
                tvw_waiting_100.setBackgroundResource(R.drawable.matter_of_record_win);
            }
        });

        // Example: with 25 selected, tapping 10 switches 10 to the selected drawable and resets 25
        // along with the others. winProbability changes from "25" to "10".
        tvw_waiting_10.setOnClickListener(new View.OnClickListener() {  //10
            @Override
            public void onClick(View v) {
                // 设置WinChance TextView背景
                setWinChanceTvBackground(v);
                getWinChanceTvText(v);

            }

            private void getWinChanceTvText(View v) {
                mRecordEntity.winProbability = "10";
            }

            // Resets every view except tvw_waiting_10.
            private void setWinChanceTvBackground(View v) {
                v.setBackgroundResource(R.drawable.matter_of_record_win_select);
                tvw_waiting_0.setBackgroundResource(R.drawable.matter_of_record_win);
                tvw_waiting_25.setBackgroundResource(R.drawable.matter_of_record_win);
                tvw_waiting_50.setBackgroundResource(R.drawable.matter_of_record_win);
                tvw_waiting_75.setBackgroundResource(R.drawable.matter_of_record_win);
                tvw_waiting_100.setBackgroundResource(R.drawable.matter_of_record_win);
            }
        });

        // Stores "25". The picker offers only these six fixed values, never anything in between.
        tvw_waiting_25.setOnClickListener(new View.OnClickListener() {  //25
            @Override
            public void onClick(View v) {
                // 设置WinChance TextView背景
                setWinChanceTvBackground(v);
                getWinChanceTvText(v);

            }

            private void getWinChanceTvText(View v) {
                mRecordEntity.winProbability = "25";
            }

            // Same reset pattern; the order of the five calls does not matter, since each one sets
            // a single view.
            private void setWinChanceTvBackground(View v) {
                v.setBackgroundResource(R.drawable.matter_of_record_win_select);
                tvw_waiting_10.setBackgroundResource(R.drawable.matter_of_record_win);
                tvw_waiting_0.setBackgroundResource(R.drawable.matter_of_record_win);
                tvw_waiting_50.setBackgroundResource(R.drawable.matter_of_record_win);
                tvw_waiting_75.setBackgroundResource(R.drawable.matter_of_record_win);
                tvw_waiting_100.setBackgroundResource(R.drawable.matter_of_record_win);
            }
        });

        // Stores "50"; the values are kept as strings, not numbers.
        tvw_waiting_50.setOnClickListener(new View.OnClickListener() {  // 50
            @Override
            public void onClick(View v) {
                // 设置WinChance TextView背景
                setWinChanceTvBackground(v);
                getWinChanceTvText(v);

            }

            private void getWinChanceTvText(View v) {
                mRecordEntity.winProbability = "50";
            }

            // Resets 0, 10, 25, 75 and 100.
            private void setWinChanceTvBackground(View v) {
                v.setBackgroundResource(R.drawable.matter_of_record_win_select);
                tvw_waiting_10.setBackgroundResource(R.drawable.matter_of_record_win);
                tvw_waiting_25.setBackgroundResource(R.drawable.matter_of_record_win);
                tvw_waiting_0.setBackgroundResource(R.drawable.matter_of_record_win);
                tvw_waiting_75.setBackgroundResource(R.drawable.matter_of_record_win);
                tvw_waiting_100.setBackgroundResource(R.drawable.matter_of_record_win);
            }
        });

        // Stores "75". A second tap on the already selected view just sets the same drawable and
        // value again.
        tvw_waiting_75.setOnClickListener(new View.OnClickListener() {  //75
            @Override
            public void onClick(View v) {
                // 设置WinChance TextView背景
                setWinChanceTvBackground(v);
                getWinChanceTvText(v);
            }

            private void getWinChanceTvText(View v) {
                mRecordEntity.winProbability = "75";
            }

            private void setWinChanceTvBackground(View v) {
                v.setBackgroundResource(R.drawable.matter_of_record_win_select);
                tvw_waiting_10.setBackgroundResource(R.drawable.matter_of_record_win);
                tvw_waiting_25.setBackgroundResource(R.drawable.matter_of_record_win);
                tvw_waiting_50.setBackgroundResource(R.drawable.matter_of_record_win);
                tvw_waiting_0.setBackgroundResource(R.drawable.matter_of_record_win);
                tvw_waiting_100.setBackgroundResource(R.drawable.matter_of_record_win);
            }
        });

        // Stores "100", the top of the scale.
        tvw_waiting_100.setOnClickListener(new View.OnClickListener() {  //100
            @Override
            public void onClick(View v) {
                // 设置WinChance TextView背景
                setWinChanceTvBackground(v);
                getWinChanceTvText(v);
            }

            private void getWinChanceTvText(View v) {
                mRecordEntity.winProbability = "100";
            }

            private void setWinChanceTvBackground(View v) {
                // The last of the six reset lists; it skips tvw_waiting_100 because v is that
                // view.
                v.setBackgroundResource(R.drawable.matter_of_record_win_select);
                tvw_waiting_10.setBackgroundResource(R.drawable.matter_of_record_win);
                tvw_waiting_25.setBackgroundResource(R.drawable.matter_of_record_win);
                tvw_waiting_50.setBackgroundResource(R.drawable.matter_of_record_win);
                tvw_waiting_75.setBackgroundResource(R.drawable.matter_of_record_win);
                tvw_waiting_0.setBackgroundResource(R.drawable.matter_of_record_win);
            }
        });
    }
}
