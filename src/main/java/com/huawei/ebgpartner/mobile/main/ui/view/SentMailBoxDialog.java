/*
 * Asks the user for an e-mail address and sends it, with a service URL, to the server through
 * NetController on a worker thread. The field is pre-filled from shared preferences, first the
 * address saved for the current login name and otherwise a shared default, and the checkbox
 * decides whether a successful send saves the typed address for that user. The worker posts the
 * server status to a main-thread Handler, which hides the progress overlay, shows the server's
 * message or a stock text, and on status 2 saves, notifies the SentMailListener and closes.
 */
package com.huawei.ebgpartner.mobile.main.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.ui.widget.RootDialog;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ichannel.mobile.main.R;
import com.tencent.mm.sdk.platformtools.Log;

/**
 * 发送邮箱对话框
 */
public class SentMailBoxDialog extends RootDialog {
    /**
     * Preference file for remembered addresses; each user's entry is keyed by KEY followed by the
     * login name.
     */
    private final String PREFERENCENAME = "sent_mailbox";
    private final String KEY = "path";
    private final String DEFAULT_EMAIL = "defaultmail";
    private String pcUrl, userName;
    private Context context;
    EditText ett_mailbox = null;
    CheckBox cbx_mailbox;
    private SentMailListener listener;

    public SentMailBoxDialog(Context context, String mailPath) {

        super(context,R.style.Dialog_SentMailBox);
        setContentView(R.layout.sent_mailbox_dialog);
        this.context = context;
        if (IChannelUtils.isEmpty(mailPath)) {
            // An empty mailPath falls back to a built-in service URL.
            this.pcUrl = "http://portal.example/service";
        } else {
            this.pcUrl = mailPath;
        }

        // The login name read here forms part of the preference key, so saved addresses stay
        // separate per user.
        userName = SharePreferenceUtil.getPreferenceStringValue(context, "LoginName", "NAME");
        ett_mailbox = (EditText) findViewById(R.id.ett_mailbox);

        cbx_mailbox = (CheckBox) findViewById(R.id.cbx_mailbox);


        String path = SharePreferenceUtil.getPreferenceStringValue(context, PREFERENCENAME, KEY + userName);

        this.setCanceledOnTouchOutside(false);
        if (IChannelUtils.isEmpty(path)) {

            String def = SharePreferenceUtil.getPreferenceStringValue(context, PREFERENCENAME, DEFAULT_EMAIL);

            if (!IChannelUtils.isEmpty(def)) {
                ett_mailbox.setText(def);
            }

            // No saved address for this user: the default, if any, fills the field and saving
            // stays off until the user ticks the box.
            cbx_mailbox.setChecked(false);

        } else {
            ett_mailbox.setText(path);

            cbx_mailbox.setChecked(true);

        }

        // 光标放到最后面
        ett_mailbox.setSelection(ett_mailbox.getText().toString().length());

        initClickListener();

    }

    private void initClickListener() {

        View tvw_ok = findViewById(R.id.tvw_ok);
        tvw_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sentMailBox();

            }
        });

        View tvw_cancle = findViewById(R.id.tvw_cancle);
        tvw_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        View flt_pro = findViewById(R.id.flt_pro);
        // Registering a null listener still marks the overlay clickable, so while it is visible it
        // absorbs taps meant for the buttons beneath it.
        flt_pro.setOnClickListener(null);

    }

    private void sentMailBox() {

        String eMail = ett_mailbox.getText().toString();

        // The address is validated before the URL, and either failure just shows a toast with the
        // dialog still open.
        if (!IChannelUtils.isEmail(eMail)) {

            IChannelUtils.toastShow(context, context.getString(R.string.mailbox_format_error), 1000);

        } else if (IChannelUtils.isEmpty(pcUrl)) {

            IChannelUtils.toastShow(context, context.getString(R.string.sent_mailbox_fail), 1000);

        } else {
            View pb = findViewById(R.id.flt_pro);
            pb.setVisibility(View.VISIBLE);

            // The Handler is built here, on the click's thread, so its messages are handled back
            // on the UI thread where the views can be changed.
            Handler handler = setMailBoxHandler(pb);

            sendMailBox(handler);

        }

    }

    private void sendMailBox(final Handler handler) {
        new Thread(new Runnable() {

            public void run() {
                Message message = new Message();

                try {

                    NetController controller = new NetController(context);

                    // The field is read again here rather than reusing eMail, so the sent text is
                    // whatever the field holds when the worker runs.
                    NetResult result = controller.sentMailBox(pcUrl, ett_mailbox.getText().toString());

                    // The server status becomes the message code; status 2 is success and any
                    // other value is handled as a failure.
                    message.what = result.status;
                    message.obj = result;

                } catch (Exception e) {

                    // An exception leaves obj null, so the failure branch falls back to the stock
                    // failure text.
                    message.what = 0;

                    Log.e(SentMailBoxDialog.class.getSimpleName(), e.toString());

                }

                handler.sendMessage(message);

            }
        }).start();

    }

    private Handler setMailBoxHandler(final View pb) {
        return new Handler() {
            public void handleMessage(Message msg) {

                // 2：发送成功，0：发送失败
                switch (msg.what) {
                    // Status 0 and any status other than 2 take the same failure path; only 2
                    // saves, notifies and dismisses.
                    case 0:

                        pb.setVisibility(View.GONE);

                        setSentMailBoxFaild(msg);
                        break;

                    case 2:

                        pb.setVisibility(View.GONE);

                        setMailBoxSucc(msg);

                        dismiss();

                        break;

                    default:

                        pb.setVisibility(View.GONE);

                        setSentMailBoxFaild(msg);
                        break;

                }
            }
        };

    }

    private void setMailBoxSucc(Message msg) {

        if (msg.obj instanceof NetResult) {

            NetResult result = (NetResult) msg.obj;

            if (!IChannelUtils.isEmpty(result.message)) {

                IChannelUtils.toastShow(context, result.message, 1000);

            } else {

                IChannelUtils.toastShow(context, context.getString(R.string.sent_mailbox_suss), 1000);

            }

        } else {

            IChannelUtils.toastShow(context, context.getString(R.string.sent_mailbox_suss), 1000);

        }

        // The address is saved only after a successful send and only when the box is ticked; an
        // unticked box leaves any earlier saved address in place.
        if (cbx_mailbox.isChecked()) {

            SharePreferenceUtil.putPreferenceStringValue(context, PREFERENCENAME, (KEY + userName),
                    ett_mailbox.getText().toString());

        }

        // The listener is optional and is called after the toast and save.
        if (listener != null) {
            listener.sentMailBoxSucc();
        }

    }

    private void setSentMailBoxFaild(Message msg) {

        if (msg.obj instanceof NetResult) {

            NetResult result = (NetResult) msg.obj;

            if (!IChannelUtils.isEmpty(result.message)) {

                IChannelUtils.toastShow(context, result.message, 1000);

            } else {

                IChannelUtils.toastShow(context, context.getString(R.string.sent_mailbox_fail), 1000);

            }

        } else {

            IChannelUtils.toastShow(context, context.getString(R.string.sent_mailbox_fail), 1000);

        }

    }

    /**
     * Left empty so the back key cannot close the dialog; with outside taps also ignored, only
     * cancel or a successful send closes it.
     */
    @Override
    public void onBackPressed() {

    }

    public void setSentMailListener(SentMailListener listener) {

        this.listener = listener;

    }
}
