/*
 * Bundles a list of people, a single chat record entry and a list of such entries with a text flag
 * and the group's id, details and name into one serializable bean that has only getter and setter
 * pairs.
 */
package com.huawei.echannel.model.order;

import com.huawei.echannel.model.ChattingRecordsInfo;
import com.huawei.echannel.model.PersonInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 创建群组 和 增加成员到群组中 的对象
 */
public class GroupVo implements Serializable{

	private static final long serialVersionUID = 1L;

	//群组
	private List<PersonInfo> teamList = new ArrayList<PersonInfo>();

	//成员
	private ChattingRecordsInfo onLineDataVO;

	//成员（多个）
	private List<ChattingRecordsInfo> onLineDataVOs = new ArrayList<ChattingRecordsInfo>();

	//标记，（创建还是增加）
	private String addOrCreate;
	
	//团队ID
	private String groupId;
	
	//团队讨论主题
	private String groupDetails;
	
	//团队名称
	private String groupName;
	
	public List<PersonInfo> getTeamList() {
		return teamList;
	}

	public void setTeamList(List<PersonInfo> teamList) {
		this.teamList = teamList;
	}

	public ChattingRecordsInfo getOnLineDataVO() {
		return onLineDataVO;
	}

	public void setOnLineDataVO(ChattingRecordsInfo onLineDataVO) {
		this.onLineDataVO = onLineDataVO;
	}

	public List<ChattingRecordsInfo> getOnLineDataVOs() {
		return onLineDataVOs;
	}

	public void setOnLineDataVOs(List<ChattingRecordsInfo> onLineDataVOs) {
		this.onLineDataVOs = onLineDataVOs;
	}

	public String getAddOrCreate() {
		return addOrCreate;
	}

	public void setAddOrCreate(String addOrCreate) {
		this.addOrCreate = addOrCreate;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupDetails() {
		return groupDetails;
	}

	public void setGroupDetails(String groupDetails) {
		this.groupDetails = groupDetails;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
