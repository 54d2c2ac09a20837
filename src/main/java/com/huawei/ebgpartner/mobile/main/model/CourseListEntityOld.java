/*
 * Serializable holder for one document's name and id, exposed as public fields.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.io.Serializable;

/**
 * 
 * 培训、课程资料实体
 */
public class CourseListEntityOld implements Serializable {
	
	public String docName;
	public String docId;

	public CourseListEntityOld() {
		super();
	}

}
