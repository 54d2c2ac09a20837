/*
 * Shows a team's members in a grid under a member count, using a TeamVo and an admin flag read
 * from the fragment arguments. onCreateView must read those arguments before initView, which uses
 * them to fill the count and build the TeamMemberAdapter. The fragment's handler is handed to each
 * adapter it builds. On that handler, message 1 shows an error toast, message 2 is only logged,
 * and MSG_QUERY_TEAM_ADMIN stores a new role list and rebuilds the grid.
 */
package com.huawei.echannel.ui.fragment.group;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.huawei.echannel.R;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.model.group.TeamRole;
import com.huawei.echannel.model.group.TeamVo;
import com.huawei.echannel.ui.adapter.order.TeamMemberAdapter;
import com.huawei.echannel.utils.AppUtils;

import java.util.List;

@SuppressLint("HandlerLeak")
public class GroupTeamFragment extends Fragment {
    private TeamMemberAdapter memberAdapter;
    private TeamVo temVo;
    private boolean isAdmin;
    private TextView txCount;
    private GridView rdView;
    /**
     * Created with no Looper argument, so it runs on the Looper of the thread that constructs the
     * fragment. msg.obj is cast in each case and must have the type that case expects.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String exc = (String) msg.obj;
                    // msg.obj must be a non-null String here. Text containing "forbidden" is
                    // replaced by a fixed permission message, and any other text is shown as it
                    // is.
                    if (exc.contains("forbidden")) {
                        AppUtils.toast(GroupTeamFragment.this.getActivity(),"只有群主有权限删除该成员!");
                    } else {
                        AppUtils.toast(GroupTeamFragment.this.getActivity(),exc.toString());
                    }
                    Log.e("xmpp login exception!", exc);
                    break;
                case 2:
                    String excs = (String) msg.obj;
                    Log.e("xmpp login exception!", excs);
                    break;
                case Constants.MSG_QUERY_TEAM_ADMIN:
                    List<TeamRole> roleList = (List<TeamRole>) msg.obj;
                    // A null or empty list keeps the current roles, yet the grid is still rebuilt
                    // and the success toast is still shown.
                    if(roleList!=null&&!roleList.isEmpty()){
                        temVo.setTeamRols(roleList);
                    }
                    memberAdapter = new TeamMemberAdapter(
                            GroupTeamFragment.this.getActivity(), temVo, handler, isAdmin);
                    rdView.setAdapter(memberAdapter);
                    // The count is the size of the role list, as in the initial display.
                    txCount.setText(temVo.getTeamRols().size() + "");
                    AppUtils.toast(GroupTeamFragment.this.getActivity(),GroupTeamFragment.this.getString(R.string.delete_success));
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_group_team_member, container,
                false);
        // Needs arguments holding a serializable TeamVo under "GroupVo" and a boolean under
        // "isAmdin", with both keys spelled exactly so. If there are no arguments, getArguments
        // returns null and this line throws; a missing boolean reads as false.
        Bundle bundle = this.getArguments();
        temVo = (TeamVo) bundle.getSerializable("GroupVo");
        isAdmin = bundle.getBoolean("isAmdin");
        initView(view);
        return view;
    }

    private void initView(View view) {
        txCount = (TextView) view.findViewById(R.id.tx_cout);
        rdView = (GridView) view.findViewById(R.id.gd_members);
        // The count is the size of the role list, so getTeamRols must not return null.
        txCount.setText(temVo.getTeamRols().size() + "");
        memberAdapter = new TeamMemberAdapter(
                GroupTeamFragment.this.getActivity(), temVo, handler, isAdmin);
        rdView.setAdapter(memberAdapter);
    }

}
