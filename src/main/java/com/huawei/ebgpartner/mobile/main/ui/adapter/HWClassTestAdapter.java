/*
 * Builds each quiz row: a numbered question followed by one option row per answer, then restores
 * the row's selections and, when a result exists, its marking. refreshView picks a builder by
 * getItemViewType. Single-choice and comparison rows share initSingleContent, multiple-choice rows
 * use initMultContent, and all three finish with the base class's setChildViewEnable. Every option
 * click writes into the shared resultsMap, keyed by question id and holding selected option ids
 * each followed by a comma; later binds read it back to re-check boxes on recycled rows.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.ClassTesResultEntity;
import com.huawei.ebgpartner.mobile.main.model.TestClassEntity;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.List;

@SuppressLint("UseSparseArrays")
public class HWClassTestAdapter extends HWClassTestBaseAdapter {

    /**
     * Without marking results the handed-in flag stays false, so option rows stay enabled for
     * answering.
     */
    public HWClassTestAdapter(Context context, List<TestClassEntity.ClassTestContentEntity> lstClassTestContent) {
        super(context, lstClassTestContent);
    }

    /**
     * Also takes the marking results, and the base constructor sets the handed-in flag, so rows
     * show disabled with right or wrong marks.
     */
    public HWClassTestAdapter(Context context, List<TestClassEntity.ClassTestContentEntity> lstClassTestContent, List<ClassTesResultEntity.Answer> listTestClassResult) {
        super(context, lstClassTestContent, listTestClassResult);
    }

    /**
     * Any view type other than multiple or single choice falls through to the comparison builder.
     */
    protected View refreshView(int position, View view, ViewGroup viewGroup) {
        View result;
        if (MULT_INFLATE_VIEW == getItemViewType(position)) {
            result = getMultSubjectView(position, view, viewGroup);
        } else if (getItemViewType(position) == SINGLE_INFLATE_VIEW) {
            result = getSingleSubjectView(position, view, viewGroup);
        } else {
            result = getCompareSubjectView(position, view, viewGroup);
        }
        return result;
    }

    /**
     * Comparison rows use the same item layout and holder as the other kinds; only the
     * COMP_INFLATE_VIEW flag passed to initSingleContent changes how the options look.
     */
    @SuppressLint("NewApi")
    private View getCompareSubjectView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        TestClassEntity.ClassTestContentEntity entity;
        entity = listTestClassEntity.get(position);
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // children are cached in a ViewHolder stored as the tag; otherwise the cached holder is
        // reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hw_class_test_list_mutl_item, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.lly = (LinearLayout) convertView.findViewById(R.id.lly_contain);
            holder.textResult = (TextView) convertView.findViewById(R.id.tv_result);
            holder.wrongImageStatus = (ImageView) convertView.findViewById(R.id.iv_wrong_statue);
            holder.rightImageStatus = (ImageView) convertView.findViewById(R.id.iv_right_statue);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        initSingleContent(entity, position, holder, COMP_INFLATE_VIEW);

        // Must run after the options are rebuilt, because it finds checkboxes by child index
        // inside holder.lly.
        setChildViewEnable(position, holder.wrongImageStatus, holder.rightImageStatus, holder.textResult, holder.lly);

        return convertView;
    }

    /**
     * Differs from the comparison builder only in the flag, which gives a vertical option list,
     * letter labels and section-relative numbering.
     */
    private View getSingleSubjectView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        TestClassEntity.ClassTestContentEntity entity;
        entity = listTestClassEntity.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hw_class_test_list_mutl_item, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.lly = (LinearLayout) convertView.findViewById(R.id.lly_contain);
            holder.textResult = (TextView) convertView.findViewById(R.id.tv_result);
            holder.wrongImageStatus = (ImageView) convertView.findViewById(R.id.iv_wrong_statue);
            holder.rightImageStatus = (ImageView) convertView.findViewById(R.id.iv_right_statue);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        initSingleContent(entity, position, holder, SINGLE_INFLATE_VIEW);

        setChildViewEnable(position, holder.wrongImageStatus, holder.rightImageStatus, holder.textResult, holder.lly);

        return convertView;
    }

    /**
     * Clears and refills the option container on every bind, so a recycled row never keeps the
     * previous question's rows or checked state; selections come back afterwards from resultsMap.
     */
    private void initSingleContent(final TestClassEntity.ClassTestContentEntity entity, final int position, final ViewHolder holder, final int flag) {
        if (flag == COMP_INFLATE_VIEW) {
            // Plain position plus one, which matches the comparison section only when comparison
            // questions come first in the list.
            holder.text.setText((position + 1) + "." + entity.quesContent);
            holder.lly.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            // Subtracts the comparison count; e.g. with 2 comparison questions ahead, the
            // single-choice item at position 2 shows 2 + 1 - 2 = 1.
            holder.text.setText((position + 1 - compareSubjectIndex) + "." + entity.quesContent);
            holder.lly.setOrientation(LinearLayout.VERTICAL);
        }
        holder.lly.removeAllViews();
        for (int i = 0; i < entity.lstQuesContent.size(); i++) {
            final String opt = entity.lstQuesContent.get(i).content;
            final String id = entity.lstQuesContent.get(i).id;
            View view = View.inflate(context, R.layout.item_classtest_answer, null);
            final CheckBox cbx = (CheckBox) view.findViewById(R.id.cbx_classtest);
            if (flag == COMP_INFLATE_VIEW) {
                // Context is cast to Activity to read the screen width, so comparison rows need an
                // Activity context; the right padding is a quarter of that width, e.g. 270 px on a
                // 1080 px display.
                view.setPadding(DisplayUtils.dip2px(context, 8), DisplayUtils.dip2px(context, 5), (((Activity) context).getWindowManager().getDefaultDisplay().getWidth()) / 4, DisplayUtils.dip2px(context, 5));
                cbx.setText("");
            } else {
                cbx.setText(id.toUpperCase());
            }

            ((TextView) view.findViewById(R.id.tv_classtest)).setText(opt);
            // A tap anywhere on the option row counts as choosing it.
            view.findViewById(R.id.lyt_answer_item).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Radio-style: the tapped row's checkbox is checked and every other row in the
                    // same container is unchecked.
                    for (int i = 0; i < holder.lly.getChildCount(); i++) {
                        if (cbx == holder.lly.getChildAt(i).findViewById(R.id.cbx_classtest)) {
                            cbx.setChecked(true);
                        } else {
                            ((CheckBox) holder.lly.getChildAt(i).findViewById(R.id.cbx_classtest)).setChecked(false);
                        }
                    }

                    if (cbx.isChecked()) {
                        // Replaces rather than appends, so the stored answer is only the last
                        // tapped id plus a comma, e.g. "b,".
                        resultsMap.put(entity.testQuesId, id + ",");
                    }

                }
            });
            holder.lly.addView(view);
        }
    }

    private View getMultSubjectView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        TestClassEntity.ClassTestContentEntity entity;

        entity = listTestClassEntity.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hw_class_test_list_mutl_item, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.lly = (LinearLayout) convertView.findViewById(R.id.lly_contain);
            holder.textResult = (TextView) convertView.findViewById(R.id.tv_result);
            holder.wrongImageStatus = (ImageView) convertView.findViewById(R.id.iv_wrong_statue);
            holder.rightImageStatus = (ImageView) convertView.findViewById(R.id.iv_right_statue);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        initMultContent(entity, position, holder);

        setChildViewEnable(position, holder.wrongImageStatus, holder.rightImageStatus, holder.textResult, holder.lly);
        return convertView;
    }

    private void initMultContent(final TestClassEntity.ClassTestContentEntity entity, final int position, final ViewHolder holder) {
        // Subtracts both earlier section counts; e.g. with 2 comparison and 3 single-choice
        // questions first, position 5 shows 5 + 1 - 2 - 3 = 1.
        holder.text.setText((position + 1 - compareSubjectIndex - singleSubjectIndex) + "." + entity.quesContent);
        holder.lly.removeAllViews();
        for (int i = 0; i < entity.lstQuesContent.size(); i++) {
            final String opt = entity.lstQuesContent.get(i).content;
            final String id = entity.lstQuesContent.get(i).id;
            View view = View.inflate(context, R.layout.item_classtest_answer, null);
            final CheckBox cbx = (CheckBox) view.findViewById(R.id.cbx_classtest);

            cbx.setText(id.toUpperCase());
            ((TextView) view.findViewById(R.id.tv_classtest)).setText(opt);
            // A row tap toggles the checkbox, and the change listener below records the new state.
            view.findViewById(R.id.lyt_answer_item).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    cbx.setChecked(!cbx.isChecked());
                }
            });
            // Attached before setChildViewEnable runs, so the setChecked calls made while
            // restoring answers also pass through this listener.
            cbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (buttonView.isChecked()) {
                        // The contains check keeps an id from being appended twice, e.g. "a,"
                        // stays "a," when a is checked again; get never finds the key missing
                        // because the base constructor seeds every question id with an empty
                        // string.
                        if (!resultsMap.get(entity.testQuesId).contains(id)) {
                            resultsMap.put(entity.testQuesId, resultsMap.get(entity.testQuesId) + id + ",");
                        }
                    } else {
                        if (resultsMap.get(entity.testQuesId).contains(id)) {
                            // Removes the id together with its trailing comma, e.g. "a,c," becomes
                            // "c," when a is cleared.
                            resultsMap.put(entity.testQuesId, resultsMap.get(entity.testQuesId).replace(id + ",", ""));
                        }
                    }
                }
            });

            holder.lly.addView(view);
        }
    }

}
