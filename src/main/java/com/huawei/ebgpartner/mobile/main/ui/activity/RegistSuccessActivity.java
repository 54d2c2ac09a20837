/*
 * Shows the screen after registration and routes the user onward with the email received in the
 * "email" extra. The connect link opens SearchActivity with that email, while skip opens
 * UserCenterActivity flagged as not connected with an empty company name. Both routes close this
 * screen.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;

public class RegistSuccessActivity extends RootActivity implements
        OnClickListener {
    private TextView tx_connect;

    private TextView tx_skip;

    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_success);
        initViews();
    }

    private void initViews() {
        // May be null if the starting Intent has no email extra; it is only forwarded, never read
        // here.
        email = getIntent().getStringExtra("email");
        tx_connect = (TextView) findViewById(R.id.tx_connect);
        tx_skip = (TextView) findViewById(R.id.tx_skip_btn);

        tx_connect.setOnClickListener(this);
        tx_skip.setOnClickListener(this);

        ImageButton backBtn = (ImageButton) findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.tx_connect:
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("email", email);
            startActivity(intent);
            finish();
            break;
        case R.id.tx_skip_btn:
            // 现在跳过
            if (!"zh".equals(userInfoUtils.getLanguage())) {
                IChannelUtils.saveOpration(getApplicationContext(), "p_167");
            }
            Intent intent2 = new Intent(this, UserCenterActivity.class);
            // is_connect is false and company_name is empty, because skipping means no company has
            // been linked.
            intent2.putExtra("is_connect", false);
            intent2.putExtra("company_name", "");
            startActivity(intent2);
            finish();
            break;

        default:
            break;
        }
    }
}
