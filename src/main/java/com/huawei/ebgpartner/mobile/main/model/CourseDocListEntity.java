/*
 * Holds one course document's fields, filled in place by parseCourseDoc from a JSON object.
 * Missing keys give "" or 0.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseDocListEntity       
    implements Serializable {
	
    private static final long serialVersionUID = 1L;
    
    /**
     * A mutable static holding the code "01"; nothing in this class compares docType with it.
     */
    public static String VIDEO = "01";

    public String docId = "";

    public String docName = "";

    public String docType = "";

    public int browsCount = 0;

    public String docUrl = "";
    
    public String isPrivilege = "";

    /**
     * Overwrites this instance's fields; a null obj leaves the current values untouched.
     */
    public void parseCourseDoc(JSONObject obj) throws JSONException {
        if (obj != null) {
            docId = obj.optString("docId");
            docName = obj.optString("docName");
            docType = obj.optString("docType");
            isPrivilege = obj.optString("isPrivilege");
            docUrl = obj.optString("docUrl");
            // Falls back to 0 when the key is missing or not numeric.
            browsCount = obj.optInt("browsCount",0);
        }
    }

	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
