/*
 * Serves quiz questions to a list whose sticky section headers are grouped by question type code.
 * The constructors count single-choice ("01") and comparison ("03") questions and seed resultsMap
 * with an empty answer per question id. Subclasses use those counts to number questions within a
 * section and fill resultsMap from option clicks. getView delegates to the subclass's refreshView,
 * which calls setChildViewEnable to re-check saved selections and, when marking results were
 * given, show the marked answers and right or wrong state; callers read answers through
 * getResultsMap and switch the handed-in state with setHandPaper.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.ClassTesResultEntity;
import com.huawei.ebgpartner.mobile.main.model.TestClassEntity;
import com.huawei.ebgpartner.mobile.main.ui.widget.stricklistview.StickyListHeadersAdapter;
import com.huawei.ebgpartner.mobile.main.utils.HwCollegeUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public abstract class HWClassTestBaseAdapter extends BaseAdapter implements
        StickyListHeadersAdapter {

    protected Context context;

    protected List<TestClassEntity.ClassTestContentEntity> listTestClassEntity;

    /**
     * Set only by the second constructor, so it stays null otherwise and is passed to
     * HwCollegeUtils.getMatchAnswer as is.
     */
    private List<ClassTesResultEntity.Answer> listTestClassResult;

    /**
     * When true, option rows are disabled and the wrong mark may show.
     */
    private boolean isHandPaper;

    /**
     * 单选题布局
     */
    protected final int SINGLE_INFLATE_VIEW = 0;
    /**
     * 多选题布局
     */
    protected final int MULT_INFLATE_VIEW = 1;
    /**
     * 比较题布局
     */
    protected final int COMP_INFLATE_VIEW = 2;

    /**
     * Count of questions with type code "03"; subtracted from positions so later sections number
     * from 1.
     */
    protected int compareSubjectIndex = 0;

    /**
     * Count of questions with type code "01"; together with compareSubjectIndex it shifts
     * multiple-choice numbering.
     */
    protected int singleSubjectIndex = 0;
    /**
     * Key：testquesId value：答案（A,B,C,D,）
     */
    protected Map<String, String> resultsMap = new HashMap<String, String>();

    /**
     * Leaves listTestClassResult null and the handed-in flag false, so rows start editable.
     */
    public HWClassTestBaseAdapter(Context context, List<TestClassEntity.ClassTestContentEntity> lstClassTestContent) {
        this.context = context;
        listTestClassEntity = lstClassTestContent;
        setTestContentData();
    }

    /**
     * Setting isHandPaper here makes every row disabled and marked from the first bind.
     */
    public HWClassTestBaseAdapter(Context context, List<TestClassEntity.ClassTestContentEntity> lstClassTestContent,
                                  List<ClassTesResultEntity.Answer> listTestClassResult) {
        this.context = context;
        listTestClassEntity = lstClassTestContent;
        this.listTestClassResult = listTestClassResult;
        isHandPaper = true;
        setTestContentData();
    }

    /**
     * Called only from the constructors, so the counts reflect the list as first given; questions
     * sharing a testQuesId collapse into one map entry.
     */
    private void setTestContentData() {
        for (TestClassEntity.ClassTestContentEntity entity : listTestClassEntity) {
            // 统计单选题和比较题的数量
            if ("01".equals(entity.quesTypeCode)) {
                singleSubjectIndex++;
            } else if ("03".equals(entity.quesTypeCode)) {
                compareSubjectIndex++;
            }
            // 记录题目和答案,默认答案为空字符串
            resultsMap.put(entity.testQuesId, "");
        }
    }

    @Override
    public int getCount() {

        int count = 0;
        // A null or empty list yields 0 rows.
        if (listTestClassEntity != null && listTestClassEntity.size() > 0) {
            count = listTestClassEntity.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return listTestClassEntity.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // View类型的数量
    @Override
    public int getViewTypeCount() {
        // Must cover the three values 0, 1 and 2 that getItemViewType returns, so the list
        // recycles a convertView only for a row of the same kind.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        TestClassEntity.ClassTestContentEntity entity = listTestClassEntity.get(position);
        int viewType;
        // "02" is multiple choice and "01" single choice; every other code, not only "03", gets
        // the comparison layout.
        if ("02".equals(entity.quesTypeCode)) {
            viewType = MULT_INFLATE_VIEW;
        } else if ("01".equals(entity.quesTypeCode)) {
            viewType = SINGLE_INFLATE_VIEW;
        } else {
            viewType = COMP_INFLATE_VIEW;
        }
        return viewType;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        return refreshView(position, view, viewGroup);
    }


    protected abstract View refreshView(int position, View view, ViewGroup viewGroup);

    /**
     * 设置控件状态
     *
     * @param position
     */
    protected void setChildViewEnable(int position, ImageView wrongImageStatus, ImageView rightImageStatus,
                                      TextView textResult,ViewGroup vg) {
        // With no option rows there are no checkboxes to restore.
        if (vg.getChildCount() == 0) {
            return;
        }
        int imageStatus;
        TestClassEntity.ClassTestContentEntity entity = listTestClassEntity.get(position);
        // Restores the user's own selections first, so they show even when no marking result
        // exists.
        refreshCompoundButton(vg,entity);
        // When no matching result is found the method stops here, leaving the result text and
        // status images as they are.
        ClassTesResultEntity.Answer resultEntity = HwCollegeUtils.getMatchAnswer(listTestClassResult, entity);
        if (resultEntity == null) {
            return;
        }
        refreshQuesAnswer(vg, resultEntity);
        textResult.setText(HwCollegeUtils.getResultTips(entity, resultEntity));
        // Wrong mark and result text show only when handed in and isCorrect is "N" in any case;
        // otherwise the right mark shows, e.g. a handed-in "Y" answer shows just the right mark.
        if (isHandPaper && resultEntity.isCorrect.equalsIgnoreCase("N")) {
            imageStatus = View.VISIBLE;
        } else {
            imageStatus = View.GONE;
        }
        wrongImageStatus.setVisibility(imageStatus);
        rightImageStatus.setVisibility(imageStatus == View.VISIBLE ? View.GONE : View.VISIBLE);
        textResult.setVisibility(imageStatus);
    }

    /**
     * 界面刷新判断题目对应的答案
     *
     * @param vg
     * @param resultEntity
     */
    private void refreshQuesAnswer(ViewGroup vg, ClassTesResultEntity.Answer resultEntity) {
        // Letters in quesAnswer map to option indexes by subtracting 'A' (65); e.g. "A,C" checks
        // the boxes at indexes 0 and 2.
        if (!IChannelUtils.isEmpty(resultEntity.quesAnswer)) {
            if (resultEntity.quesAnswer.contains(",")) {
                String[] answers = resultEntity.quesAnswer.split(",");
                for (String answer : answers) {
                    int cbxIndex = answer.charAt(0) - 65;
                    // A,B,C,D
                    CompoundButton cbx = (CompoundButton) vg.getChildAt(cbxIndex).findViewById(R.id.cbx_classtest);
                    cbx.setChecked(true);
                }

            } else {
                // 单个答案的情况
                int cbxIndex = resultEntity.quesAnswer.charAt(0) - 65;
                // A,B,C,D
                CompoundButton cbx = (CompoundButton) vg.getChildAt(cbxIndex).findViewById(R.id.cbx_classtest);
                cbx.setChecked(true);
            }
        }
        // Option rows end up enabled exactly when the paper is not handed in.
        for (int i = 0; i < vg.getChildCount(); i++) {
            vg.getChildAt(i).setEnabled(!isHandPaper);
        }
    }

    /**
     * 刷新选择按钮
     *
     * @param vg
     * @param entity
     */
    private void refreshCompoundButton(ViewGroup vg,TestClassEntity.ClassTestContentEntity entity) {
        // Scans every entry for this question's id; since map keys are unique at most one entry
        // matches.
        if (resultsMap != null) {
            for (Map.Entry<String, String> entrySet : resultsMap.entrySet()) {
                String key = entrySet.getKey();
                if (entity.testQuesId.equals(key)) {
                    String answerStr = entrySet.getValue();
                    if (!IChannelUtils.isEmpty(answerStr)) {
                        // Drops the trailing comma added after each id, e.g. "A,C," becomes "A,C"
                        // and checks indexes 0 and 2, while a single "B," becomes "B" and checks
                        // index 1.
                        answerStr = answerStr.substring(0, answerStr.length() - 1);
                        if (answerStr.contains(",")) {
                            String[] answers = answerStr.split(",");
                            for (String answer : answers) {
                                int cbxIndex = answer.charAt(0) - 65;
                                // A,B,C,D
                                CompoundButton cbx = (CompoundButton) vg.getChildAt(cbxIndex).findViewById(R.id.cbx_classtest);
                                cbx.setChecked(true);
                            }
                        } else {// 单个选中
                            int cbxIndex = answerStr.charAt(0) - 65;
                            // A,B,C,D
                            CompoundButton cbx = (CompoundButton) vg.getChildAt(cbxIndex).findViewById(R.id.cbx_classtest);
                            cbx.setChecked(true);
                        }
                    }

                }
            }
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.strick_list_view_header, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // The header text comes from the item's type code via HwCollegeUtils.quesTypeCode.
        TestClassEntity.ClassTestContentEntity entity = listTestClassEntity.get(position);


        holder.text.setText(HwCollegeUtils.quesTypeCode(entity.quesTypeCode));

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with the same type code return the same id and so share one sticky header; each
        // type forms one section only when its questions sit together in the list.
        return listTestClassEntity.get(position).quesTypeCode.hashCode();
    }

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        TextView text;
        LinearLayout lly;

        TextView textResult;

        ImageView wrongImageStatus;

        ImageView rightImageStatus;

    }

    class HeaderViewHolder {
        TextView text;
    }

    /**
     * 是否已交卷
     *
     * @param isHandPaper
     */
    public void setHandPaper(boolean isHandPaper) {
        // Only stores the flag; each row applies it on its next bind through setChildViewEnable.
        this.isHandPaper = isHandPaper;
    }

    /**
     * 获取在线练习答案
     *
     * @return
     */
    public Map<String, String> getResultsMap() {
        // Returns the adapter's own map object, so later clicks keep changing what the caller
        // holds.
        return resultsMap;
    }

}
