/*
 * Fills a header view with one EvaluateListBean, showing its customer name and its average score
 * to two decimals. Both labels are looked up once in initRootView during the base constructor, and
 * each refreshView rewrites them.
 */
package com.huawei.echannel.ui.Holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.echannel.R;
import com.huawei.echannel.model.EvaluateListBean;

import java.text.DecimalFormat;

public class EvaluateGroupHolder extends BasicHolder<EvaluateListBean> {

    /**
     * 被评论者
     **/
    private TextView mBeipinglun;

    /**
     * 总分
     **/
    private TextView mDefen;

    public EvaluateGroupHolder(Context context, EvaluateHolder.Flag flag) {
        super(context, flag);
    }

    public TextView getBeipinglun() {
        return mBeipinglun;
    }

    public void setBeipinglun(TextView beipinglun) {
        mBeipinglun = beipinglun;
    }

    public TextView getDefen() {
        return mDefen;
    }

    public void setDefen(TextView defen) {
        mDefen = defen;
    }

    @Override
    public View initRootView(Context context) {
        View headView = View.inflate(context, R.layout.query_inter_evaluate_list_head, null);

        mBeipinglun = (TextView) headView.findViewById(R.id.tv_item_evaluate_list_beipinglun);
        mDefen = (TextView) headView.findViewById(R.id.tv_item_evaluate_list_defen);

        return headView;
    }

    @Override
    public void refreshView(EvaluateListBean data) {
        //    被评论者
        mBeipinglun.setText(data.getCustomerName());
        // '#.00' always prints two decimals but makes the integer part optional. So an average of
        // "4.5" shows 4.50 and "0.5" shows .50, and the decimal separator follows the default
        // locale.
        DecimalFormat df = new DecimalFormat("#.00");
        // Double.parseDouble throws on a null or non-numeric average, leaving mDefen with its
        // previous text.
        String format = df.format(Double.parseDouble(data.getAverage()));
        mDefen.setText(String.valueOf(format));
    }
}
