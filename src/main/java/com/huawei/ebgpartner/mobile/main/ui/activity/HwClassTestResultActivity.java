/*
 * Shows the result of a class test that the launching Intent passes in, and sends one of three
 * result codes back to the caller. initViewData reads the result entity, activity id and score,
 * fills the four counters and picks the pass layout or the fail layout. The isAcceptTest flag is
 * set by that choice and can be set to true later by a click on the fail screen. It decides what
 * the retest text does and which result code, 1 or 2, the slide-out animation reports before the
 * activity finishes. The title-bar back button reports 3 and closes without the animation.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.ClassTesResultEntity;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

/**
 * Class test result report
 */
public class HwClassTestResultActivity extends HwBaseActivity {

    private LinearLayout lly_contain;
    private TextView tv_retest;
    private ImageView iv_test_status;
    private ImageView iv_bottom_status;
    private TextView tv_result_desc;
    private ClassTesResultEntity resultEntity;
    private String activityId;
    private String score;
    /**
     * This flag also drives the retest text: when true, tapping it opens the score page; when
     * false, tapping it exits with result code 2.
     */
    private boolean isAcceptTest;// test passed, or failed result accepted

    @Override
    protected int getContentViewID() {
        return R.layout.activity_test_result;
    }

    @Override
    protected void initView() {
        lly_contain = (LinearLayout) findViewById(R.id.lly_contain);
        tv_retest = (TextView) findViewById(R.id.tv_retest);
        iv_test_status = (ImageView) findViewById(R.id.iv_test_status);
        tv_result_desc = (TextView) findViewById(R.id.tv_result_desc);
        iv_bottom_status = (ImageView) findViewById(R.id.iv_bottom_status);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The slide-in runs on lly_contain, so initView must already have bound that view when
        // this line runs.
        startAnimation();
        setTitleText("课堂测试报告");

    }

    @Override
    protected void initViewData() {
        initDataData();
    }

    private void initDataData() {
        // resultEntity is dereferenced below without a null check, so the caller must always put
        // this extra in the Intent.
        resultEntity = (ClassTesResultEntity) getIntent().getSerializableExtra("resultEntity");
        activityId = getIntent().getStringExtra("activityId");
        score = getIntent().getStringExtra("score");
        TextView mTvRightNum = (TextView) findViewById(R.id.tv_right_num);
        TextView mTvAllNum = (TextView) findViewById(R.id.tv_all_num);
        TextView mTvWrongNum = (TextView) findViewById(R.id.tv_wrong_num);
        TextView mTvPersenRight = (TextView) findViewById(R.id.tv_persen_right);
        mTvRightNum.setText(resultEntity.correctQuestions);
        mTvAllNum.setText(resultEntity.totalQuestions);
        mTvWrongNum.setText(resultEntity.wrongNumber);
        mTvPersenRight.setText(resultEntity.correctRate);
        // Only "Y", in any letter case, counts as a pass; any other value, including null, takes
        // the fail branch.
        if ("Y".equalsIgnoreCase(resultEntity.isPassed)) {
            isAcceptTest = true;
            markSuccessResult();
        } else {
            isAcceptTest = false;
            // No attempts are left when the count is "0" or empty. The retest text is then
            // disabled and greyed out, and the bottom image lets the user accept the result. A
            // count such as "2" leaves retest enabled and calls markFailResult(false).
            if ("0".equals(resultEntity.remainderTimes) || IChannelUtils.isEmpty(resultEntity.remainderTimes)) {
                tv_retest.setEnabled(false);
                tv_retest.setTextColor(getResources().getColor(R.color.hw_9d9d9d));
                markFailResult(true);
            } else {
                markFailResult(false);
            }
        }

    }

    /**
     * Test success
     */
    private void markSuccessResult() {
        SpannableString resultText = new SpannableString("恭喜你！本次测试合格通过！");
        resultText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.hw_f3764b)), 0, resultText.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_result_desc.setText(resultText);
        iv_test_status.setImageResource(R.drawable.test_class_smile);
        iv_bottom_status.setImageResource(R.drawable.test_class_success);
        // With no activity id, the retest text is hidden. Otherwise it is relabelled, and because
        // isAcceptTest is true, tapping it opens HwScroreResultActivity.
        if (activityId == null) {
            tv_retest.setVisibility(View.GONE);
        } else {
            tv_retest.setText("查看积分说明");
        }
        // isAcceptTest is already true here, so this exit always reports result code 1.
        iv_bottom_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitAnimation();
            }
        });

    }

    /**
     * Test failed
     *
     * @param canseekresult Can see score
     */
    private void markFailResult(boolean canseekresult) {
        // Builds one sentence from six spans that alternate between two colours. The pass
        // condition and the remaining count are highlighted in the same colour as the opening
        // phrase.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString titleStr = new SpannableString("很遗憾！测试未通过，");
        titleStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.hw_f3764b)), 0, titleStr.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableString hintStr = new SpannableString("本次测试至少答对");
        hintStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.hw_4e4e4e)), 0, hintStr.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableString conditionStr = new SpannableString(resultEntity.passCondition);
        conditionStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.hw_f3764b)), 0, conditionStr
                .length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableString tailStr = new SpannableString("道题即可通过，你还有");
        tailStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.hw_4e4e4e)), 0, tailStr.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // An empty remaining count is shown as "0", which matches the branch in initDataData that
        // disables retest.
        SpannableString remainStr = new SpannableString(IChannelUtils.isEmpty(resultEntity.remainderTimes) ? "0"
                : resultEntity.remainderTimes);
        remainStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.hw_f3764b)), 0, remainStr.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableString unitStr = new SpannableString("次机会");
        unitStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.hw_4e4e4e)), 0, unitStr.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(titleStr).append(hintStr).append(conditionStr).append(tailStr).append(remainStr).append(unitStr);
        tv_result_desc.setText(builder);
        iv_test_status.setImageResource(R.drawable.test_class_sad);
        // The flag is true only when no attempts are left. Tapping the bottom image then accepts
        // the failed result: isAcceptTest becomes true, so the exit logs p_289 and returns code 1.
        // With attempts left, the other image gets no click listener in this method.
        if (canseekresult) {
            iv_bottom_status.setImageResource(R.drawable.test_class_fail_cansee);
            iv_bottom_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isAcceptTest = true;
                    exitAnimation();
                }
            });
        } else {
            iv_bottom_status.setImageResource(R.drawable.test_class_oil);
        }
        // On the fail screen isAcceptTest is false, so tapping this runs exitAnimation and returns
        // code 2, unless initDataData disabled it.
        tv_retest.setText("重新测试");
    }

    private void startAnimation() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.scrore_slide_in);
        lly_contain.startAnimation(anim);
    }

    private void exitAnimation() {
        // finish runs only in onAnimationEnd, so the result code is taken from isAcceptTest as it
        // stands when the slide-out ends.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.scrore_slide_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Result code 1 means the result was accepted (a pass, or a failed result the user
                // chose to accept). Result code 2 means the user asked to retest. Each code logs a
                // different operation id.
                if (isAcceptTest) {
                    IChannelUtils.saveOpration(HwClassTestResultActivity.this, "p_289", IChannelUtils.getStringNotNull(getIntent().getStringExtra("activityName")), IChannelUtils.getStringNotNull(getIntent().getStringExtra("courseName")));
                    setResult(1);
                } else {
                    IChannelUtils.saveOpration(HwClassTestResultActivity.this, "p_290", IChannelUtils.getStringNotNull(getIntent().getStringExtra("activityName")), IChannelUtils.getStringNotNull(getIntent().getStringExtra("courseName")));
                    setResult(2);
                }
                finish();
            }
        });
        lly_contain.startAnimation(anim);
    }

    @Override
    protected void initListener() {
        tv_retest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An accepted result opens the score explanation page, passing on the activity id
                // and score from the incoming Intent; this screen stays open underneath.
                if (isAcceptTest) {
                    IChannelUtils.saveOpration(HwClassTestResultActivity.this, "p_288", IChannelUtils.getStringNotNull(getIntent().getStringExtra("activityName")), IChannelUtils.getStringNotNull(getIntent().getStringExtra("courseName")));
                    Intent intent = new Intent(HwClassTestResultActivity.this, HwScroreResultActivity.class);
                    intent.putExtra("activityId", activityId);
                    intent.putExtra("score", score);
                    startActivity(intent);
                } else {
                    exitAnimation();
                }
            }
        });
        // The back button skips the slide-out, logs p_286 and returns result code 3.
        setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(HwClassTestResultActivity.this, "p_286", IChannelUtils.getStringNotNull(getIntent().getStringExtra("activityName")), IChannelUtils.getStringNotNull(getIntent().getStringExtra("courseName")));
                setResult(3);
                finish();
            }
        });
    }
}
