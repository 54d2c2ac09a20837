/*
 * Shows the chat comments of a live session held in an XMPP multi-user chat room, and sends the
 * user's own comments to that room. The host calls initChat with a room id before the view is
 * built, or iniLive for a view without chat. initChat logs in and joins on a background thread. A
 * packet listener then forwards each room message through handler to the UI side, where it is
 * added to the list and passed to an optional MessageListener. isLive, chatID and userName are
 * shared by setup, sending and onDestroy, and onDestroy leaves the room and closes the connection.
 */
package com.huawei.ebgpartner.mobile.main.ui.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.service.XPAApplication;
import com.huawei.ebgpartner.mobile.main.service.XmppConnection;
import com.huawei.ebgpartner.mobile.main.ui.adapter.LiveMessageAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.DialogItemClickListenerImpl;
import com.huawei.ebgpartner.mobile.main.ui.widget.HwpartnerBaseDialog;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.it.hwa.android.util.LogUtil;

import java.util.ArrayList;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * @description: <h1>直播聊天对话框</h1>
 */
public class LiveMessageFragment extends Fragment {
    /**
     * Created only when isLive is true at view creation; addMessage depends on it.
     */
    private LiveMessageAdapter adapter;
    private ListView lvw_live_comment;
    private View mView;

    /**
     * Tag put on handler messages that carry a received room message; handleMessage acts only on
     * this value.
     */
    private final int REC_MESSAGE_HAN = 0x26;
    /**
     * Login name read from shared preferences; room calls pass it both as occupant nickname and as
     * member id.
     */
    private String userName = "";
    /**
     * Room id given to initChat; it stays empty until then.
     */
    private String chatID = "";
    /**
     * True after initChat and false after iniLive. At view creation it decides whether the comment
     * list or the placeholder text shows, and in onDestroy it decides whether the room is left.
     */
    private boolean isLive = false;
    /**
     * Optional receiver of every accepted room message, notified even in full screen.
     */
    private MessageListener listener;
    /**
     * When true, received messages skip the embedded list and sent messages record the other
     * operation code.
     */
    private boolean isFullScreen;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frg_live_comment, container, false);
        initView();
        return mView;

    }

    /**
     * Reads isLive once, so calling initChat or iniLive after the view exists does not switch
     * between the list and the placeholder.
     */
    private void initView() {
        userName = SharePreferenceUtil.getPreferenceStringValue(XPAApplication.getInstance(),
                "LoginName", "NAME");
        lvw_live_comment = (ListView) mView.findViewById(R.id.lvw_live_comment);
        if (isLive) {
            lvw_live_comment.setVisibility(View.VISIBLE);
            mView.findViewById(R.id.tvw_live_comment).setVisibility(View.GONE);
            adapter = new LiveMessageAdapter(getActivity());
            lvw_live_comment.setAdapter(adapter);
        } else {
            lvw_live_comment.setVisibility(View.GONE);
            mView.findViewById(R.id.tvw_live_comment).setVisibility(View.VISIBLE);
        }
    }

    public void setFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    /**
     * 接收群消息
     */
    private void recvMucMsg() {
        // Looks up the room object by chatID. Nothing is registered if the room is missing or has
        // an empty room name, and then no message is ever shown.
        MultiUserChat mRoom = XmppConnection.getInstance().getMultiChat(chatID);
        if (mRoom != null) {
            if (!TextUtils.isEmpty(mRoom.getRoom())) {
                // 设置监听器
                PacketListener listener = new PacketListener() {
                    @Override
                    public void processPacket(Packet packet) {

                        if (packet instanceof Message) {
                            Message message = (Message) packet;
                            LogUtil.debug("收到群消息：" + message.getBody());
                            //不获取点赞和取消点赞的消息
                            if (message.getBody() != null && !message.getBody().contains("action\":\"add\"") && !message.getBody().contains("action\":\"delete\"")) {
                                android.os.Message msg = new android.os.Message();
                                msg.obj = message;
                                msg.what = REC_MESSAGE_HAN;
                                handler.sendMessage(msg);
                            }
                        }
                    }
                };
                mRoom.addMessageListener(listener);
            }
        }
    }

    public void iniLive() {
        isLive = false;
    }

    /**
     * Sets the chat state synchronously, then runs the network setup on a new thread because login
     * and joining block.
     */
    public void initChat(String chatID) {
        isLive = true;
        this.chatID = chatID;
        userName = SharePreferenceUtil.getPreferenceStringValue(XPAApplication.getInstance(),
                "LoginName", "NAME");

        new Thread(new Runnable() {
            @Override
            public void run() {
                initXmppConnetion();
            }
        }).start();
    }

    public void setListener(MessageListener messageListener) {
        listener = messageListener;
    }

    /**
     * 异步建立Xmpp连接
     */
    private boolean initXmppConnetion() {
        boolean ret = false;
        String password = SharePreferenceUtil.getPreferenceStringValue(XPAApplication.getInstance(),
                "LoginName", "PSW");
        XmppConnection.getInstance().closeConnection();
        try {
            // Pauses the background thread for 500 ms between closing the connection and logging
            // in again; an interruption is only logged.
            Thread.sleep(500);
        } catch (Exception ex) {
            LogUtil.error(ex.toString());
        }
        if (!XmppConnection.getInstance().login(userName, password)) {
            LogUtil.error( " XmppConnection login false");
        }
        try {
            //进群
            XmppConnection.getInstance().manageMember(chatID, userName, userName, true);

        } catch (Exception e) {
            LogUtil.error("自己加入群失败" + e.toString());
        }

        // Joins with userName as nickname and an empty third argument; a null result skips both
        // listeners and returns false.
        MultiUserChat multiChat = XmppConnection.getInstance().joinMultiUserChat(userName, chatID, "");
        if (multiChat != null) {
            try {
                recvMucMsg();
            } catch (Exception e) {
                LogUtil.error("接收消息失败" + e.toString());
                return ret;
            }
            addConnectionListener();
            ret = true;
        }

        return ret;
    }

    /**
     * Each call adds another listener to the current connection; of its callbacks, only closing on
     * error does anything.
     */
    private void addConnectionListener() {

        XmppConnection.getInstance().getConnection().addConnectionListener(new ConnectionListener() {

            @Override
            public void reconnectionSuccessful() {

            }

            @Override
            public void reconnectionFailed(Exception arg0) {

            }

            @Override
            public void reconnectingIn(int arg0) {
            }

            @Override
            public void connectionClosedOnError(Exception e) {
                LogUtil.debug("ConnectionListener", "連连接关闭异常");
                // Only an error whose message equals the XMPP stream conflict text exactly shows
                // the dialog; every other error is just logged.
                boolean isClosedOnConflict = "stream:error (conflict)".equals(e.getMessage());
                if (isClosedOnConflict) {
                    LogUtil.debug("ConnectionListener", "被踢下线");
                    // The fragment may already be detached when the connection thread reports the
                    // error, so getActivity can be null, and then nothing is shown.
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    // The dialog is built on the UI thread because this callback comes from the
                    // connection's thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<String> lstDe = new ArrayList<>();
                            lstDe.add(activity.getString(R.string.sent_message_account_login));
                            final ArrayList<String> lstBtn = new ArrayList<>();
                            lstBtn.add(activity.getString(R.string.confirm_role));
                            final HwpartnerBaseDialog dialog = new HwpartnerBaseDialog(activity,
                                    activity.getString(R.string.tips_title_hint), lstDe, lstBtn);
                            dialog.setBtnbackground(0, R.drawable.app_down_ok);
                            dialog.setBtnTextColor(0, Color.parseColor("#ffffff"));
                            dialog.setCanceledOutside(false);
                            dialog.setDetailGravity(Gravity.CENTER);
                            dialog.setBackCancelable(true);
                            dialog.show();
                            // Pressing the dialog's single button closes the dialog and finishes
                            // the host activity.
                            dialog.setOnDialogItemClickListener(new DialogItemClickListenerImpl() {
                                @Override
                                public void onDialogItemClick(int TagId) {
                                    dialog.dismiss();
                                    activity.finish();
                                }
                            });
                        }
                    });

                }
            }

            @Override
            public void connectionClosed() {
            }
        });
    }

    /**
     * Must run on the UI thread, and only after a live view was built, because adapter exists only
     * then. The selection position is the new item count, e.g. 6 after the sixth message, which is
     * one past the last index.
     */
    public void addMessage(Message msg) {
        adapter.addItem(msg);
        lvw_live_comment.setSelection(adapter.getCount());

    }

    /**
     * An empty or null input only shows a toast. Otherwise the operation code recorded depends on
     * isFullScreen, and the send runs on a new thread, so failures reach only the log and the
     * caller gets no result.
     */
    public void sentMessage(final String input) {
        if (TextUtils.isEmpty(input)) {
            Toast.makeText(XPAApplication.getInstance(), "请输入内容！", Toast.LENGTH_SHORT).show();
        } else {
            if (isFullScreen) {
                IChannelUtils.saveOpration(getActivity(), "p_374");
            } else {
                IChannelUtils.saveOpration(getActivity(), "p_372");
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        XmppConnection.getInstance().sendMucMsgs(chatID, userName, userName, input);
                    } catch (Exception e) {
                        LogUtil.error("发送消息异常" + e.toString());
                    }
                }
            }).start();

        }
    }

    @Override
    public void onDestroy() {
        // On a background thread, in this order: exitMucMsgs, then manageMember with false (the
        // reverse of the true call made when joining), then closeConnection. super.onDestroy runs
        // at once and does not wait for them.
        if (isLive) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        XmppConnection.getInstance().exitMucMsgs(userName, userName);
                        XmppConnection.getInstance().manageMember(chatID, userName, userName, false);
                        XmppConnection.getInstance().closeConnection();
                    } catch (Exception e) {
                        LogUtil.error(e.toString());
                    }
                }
            }).start();

        }
        super.onDestroy();
    }

    /**
     * 处理收到的群消息
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Messages that arrive after the host is gone or finishing are dropped.
            if (getActivity() != null && !getActivity().isFinishing()) {
                switch (msg.what) {
                    case REC_MESSAGE_HAN:
                        // In full screen the embedded list is skipped, but listener still gets the
                        // message.
                        if (!isFullScreen) {
                            addMessage((Message) msg.obj);
                        }
                        if (listener != null) {
                            listener.processMessage((Message) msg.obj);
                        }

                        break;

                    default:
                }
            }

        }
    };

    /**
     * Callback for each received room message that passes the body filter, called on handler's
     * thread.
     */
    public interface MessageListener {
        void processMessage(Message message);
    }

}
