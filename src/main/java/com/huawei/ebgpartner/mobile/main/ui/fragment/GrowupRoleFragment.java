/*
 * Lets the user pick one role from a grid and that role's business types from an expandable list,
 * using either the main or the vice role list of a ColletRoleEntity chosen by the "index"
 * argument. onCreate reads the role data and flags from the arguments. onViewCreated then finds
 * the two views, and initDatas builds both adapters through getDatas, which preselects a role and,
 * when modifying, marks previously saved child types as selected. Grid taps switch curRole and
 * push its entity list into the expandable adapter. modifyUserRole later reads the user's choices
 * back from that adapter, together with curRole.sValue.
 */
package com.huawei.ebgpartner.mobile.main.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.huawei.ebgpartner.mobile.main.model.ColletMyRoleEntity;
import com.huawei.ebgpartner.mobile.main.model.ColletRoleEntity;
import com.huawei.ebgpartner.mobile.main.model.GrowupRoleEntity;
import com.huawei.ebgpartner.mobile.main.model.RoleSubmitEntity;
import com.huawei.ebgpartner.mobile.main.ui.adapter.BusinessTypeExpAdapter;
import com.huawei.ebgpartner.mobile.main.ui.adapter.CollegeRoleAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.AlMostGridView;
import com.huawei.ebgpartner.mobile.main.ui.widget.NoScrollExpandListView;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

public class GrowupRoleFragment extends Fragment {
    /**
     * Root view stored in onViewCreated; initView reads it, so it must be assigned before initView
     * runs.
     */
    private View view;
    /**
     * Same list object as entity.mainRole or entity.viceRole, so setting isCheck on its items
     * changes the role data passed in the arguments.
     */
    private List<ColletRoleEntity.GrowupRoleModel> listGrowupRoleModels;
    private BusinessTypeExpAdapter exAdapter;
    private NoScrollExpandListView mExpandableListView;
    private AlMostGridView mAlMostGridView;
    private CollegeRoleAdapter mAdapter;
    private ColletRoleEntity entity;
    /**
     * 0 selects entity.mainRole; any other value selects entity.viceRole.
     */
    private int index;
    private ColletRoleEntity.GrowupRoleModel curRole; // 当前选中里程碑
    /**
     * When true, onCreate also reads "modify_data" into modifyRole; otherwise modifyRole stays
     * null and getDatas takes the default preselection path.
     */
    private boolean isModify;
    private ColletMyRoleEntity.GrowupRoleModel modifyRole;
    /** 是否是注册时 */
    private boolean is_register;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, and "role_data" may be absent, in which case
        // initDatas hides the grid.
        entity = (ColletRoleEntity) getArguments().getSerializable("role_data");
        index = getArguments().getInt("index");
        isModify = getArguments().getBoolean("is_modify", false);
        is_register = getArguments().getBoolean("is_register", false);
        if (isModify) {
            modifyRole = (ColletMyRoleEntity.GrowupRoleModel) getArguments().getSerializable("modify_data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.grow_role_data_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        // initView must run first because initDatas and getDatas use mExpandableListView and
        // mAlMostGridView.
        initView();
        initDatas();
    }

    private void initDatas() {
        // Without role data no adapters are created, so exAdapter stays null and modifyUserRole
        // returns an empty submit model.
        if (null == entity) {
            mAlMostGridView.setVisibility(View.GONE);
            return;
        }

        // getDatas fills listGrowupRoleModels and curRole and sets the grid adapter, so it has to
        // run before the click listener can use them.
        final List<GrowupRoleEntity> listGrowupRoleEntity = getDatas();
        // Keeps at most one group open: expanding group 2 of four collapses groups 0, 1 and 3,
        // counting over the list captured here, not over later lists from modifyDatas.
        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < listGrowupRoleEntity.size(); i++) {
                    if (groupPosition != i) {
                        mExpandableListView.collapseGroup(i);
                    }
                }
            }
        });
        exAdapter = new BusinessTypeExpAdapter(getActivity(), listGrowupRoleEntity, this, is_register);
        mExpandableListView.setAdapter(exAdapter);
        mAlMostGridView.setClickable(true);
        mAlMostGridView.requestFocus();
        mAlMostGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Logging happens before the selection check, so tapping the role that is already
                // checked is still recorded although nothing else changes.
                onSaveOpration(position);
                // Acts only when the tapped role is not already checked; the loop then leaves the
                // tapped model checked and every other model unchecked.
                if (listGrowupRoleModels != null && !listGrowupRoleModels.isEmpty()
                    && !listGrowupRoleModels.get(position).isCheck) {
                    List<GrowupRoleEntity> listEntity = new ArrayList<>();
                    for (int i = 0; i < listGrowupRoleModels.size(); i++) {
                        if (i == position) {
                            curRole = listGrowupRoleModels.get(i);
                            listEntity = curRole.entity;
                            listGrowupRoleModels.get(i).isCheck = true;
                        } else {
                            listGrowupRoleModels.get(i).isCheck = false;
                        }
                    }
                    // The grid adapter redraws the check marks and the expandable adapter switches
                    // to the tapped role's business-type list.
                    mAdapter.modify(listGrowupRoleModels);
                    exAdapter.modifyDatas(listEntity);
                }
            }

			// Every tap on a valid position records one fixed code, plus a second code chosen by
			// matching the role's sValue against six labels; any other label records only the
			// first code.
			private void onSaveOpration(int position) {
				if(listGrowupRoleModels != null && listGrowupRoleModels.size() > position){
					ColletRoleEntity.GrowupRoleModel model = listGrowupRoleModels.get(position);
				    IChannelUtils.saveOpration(getActivity(), "p_473");
				    if("高管".equals(model.sValue)){
				    	IChannelUtils.saveOpration(getActivity(), "p_222");
				    }else if("售前".equals(model.sValue)){
				    	IChannelUtils.saveOpration(getActivity(), "p_223");
				    }else if("售后".equals(model.sValue)){
				    	IChannelUtils.saveOpration(getActivity(), "p_224");
				    }else if("商务财经".equals(model.sValue)){
				    	IChannelUtils.saveOpration(getActivity(), "p_225");
				    }else if("销售".equals(model.sValue)){
				    	IChannelUtils.saveOpration(getActivity(), "p_226");
				    }else if("其它".equals(model.sValue)){
				    	IChannelUtils.saveOpration(getActivity(), "p_227");
				    }
				}
			}
        });
    }

    private void initView() {
        mExpandableListView = (NoScrollExpandListView) view.findViewById(R.id.expand_list_view);
        // A divider height of 0 removes the gaps between groups and children of the expandable
        // list.
        mExpandableListView.setDividerHeight(0);
        mAlMostGridView = (AlMostGridView) view.findViewById(R.id.role_grid);
    }

    /**
     * Chooses the list by index, then the initially checked role. When not modifying, that is the
     * first model whose sValue is "售前". When modifying, it is the model whose sValue equals
     * modifyRole.sValue, with the saved selections merged in group by group. If nothing matches,
     * curRole stays a freshly created model, and that model's entity list is what gets returned.
     * The grid adapter is also created and attached here.
     */
    private List<GrowupRoleEntity> getDatas() {
        listGrowupRoleModels = new ArrayList<>();
        // 获取里程碑
        if (0 == index) {
            listGrowupRoleModels = entity.mainRole;
        } else {
            listGrowupRoleModels = entity.viceRole;
        }
        curRole = new ColletRoleEntity.GrowupRoleModel();
        if (listGrowupRoleModels != null && !listGrowupRoleModels.isEmpty()) {
            // 没有标识，说明不是修改
            if (!isModify) {
                for (ColletRoleEntity.GrowupRoleModel model : listGrowupRoleModels) {
                    if (model.sValue.equals("售前")) {
                        model.isCheck = true;
                        curRole = model;
                        break;
                    }
                }
            } else {
                if (modifyRole != null) {
                    for (ColletRoleEntity.GrowupRoleModel model : listGrowupRoleModels) {
                        if (model.sValue.equals(modifyRole.sValue)) {
                            curRole = model;
                            model.isCheck = true;
                            // Each business group of the matched role is paired with the saved
                            // groups by sDataGroupType. With role groups A and B and saved group
                            // A, only A's children are passed to modifyBusiness.
                            for (int k = 0; k < model.entity.size(); k++) {
                                for (GrowupRoleEntity tmp : modifyRole.entity) {
                                    if (model.entity.get(k).sDataGroupType.equals(tmp.sDataGroupType)) {
                                        model.entity.get(k).listDataChildType =
                                            modifyBusiness(model.entity.get(k).listDataChildType,
                                                tmp.listDataChildType);
                                    }
                                }
                            }
                            // Stops after the first role whose sValue matches, so only that one is
                            // checked and becomes curRole.
                            break;
                        }
                    }
                }
            }
        }
        mAdapter = new CollegeRoleAdapter(getActivity(), listGrowupRoleModels, is_register);
        mAlMostGridView.setAdapter(mAdapter);
        return curRole.entity;
    }

    /**
     * Sets isSelect on every child whose sDataGroupType equals that of any saved child, comparing
     * each pair (n×m checks). It never clears a flag, and it changes the given list in place and
     * returns that same list.
     */
    private List<GrowupRoleEntity.DataChildType> modifyBusiness(List<GrowupRoleEntity.DataChildType> listDataChildType,
        List<GrowupRoleEntity.DataChildType> savedChildTypes) {
        for (GrowupRoleEntity.DataChildType childType : listDataChildType) {
            for (GrowupRoleEntity.DataChildType savedType : savedChildTypes) {
                if (savedType.sDataGroupType.equals(childType.sDataGroupType)) {
                    childType.isSelect = true;
                }
            }
        }
        return listDataChildType;
    }

    /**
     * Returns an empty submit model when there is no adapter or the adapter gives fewer than four
     * strings. Otherwise it copies the first four entries in fixed order (product first, business
     * first, product second, business second), turning null into "". It also puts curRole.sValue
     * in mainRole.
     */
    public RoleSubmitEntity.MainRoleSubmit modifyUserRole() {
        RoleSubmitEntity.MainRoleSubmit model = new RoleSubmitEntity.MainRoleSubmit();
        if (exAdapter == null) {
            return model;
        }
        String[] message = exAdapter.getUserSetRoleMessage();
        if (message == null || message.length < 4) {
            return model;
        }
        model.mainProductFirst = message[0] == null ? "" : message[0];
        model.mainBusinessFirst = message[1] == null ? "" : message[1];
        model.mainProductSecond = message[2] == null ? "" : message[2];
        model.mainBusinessSecond = message[3] == null ? "" : message[3];
        model.mainRole = curRole.sValue;
        return model;
    }
}
