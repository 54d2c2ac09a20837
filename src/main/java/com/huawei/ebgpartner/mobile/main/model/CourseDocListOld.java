/*
 * Serializable holder of a document id and name, both "" by default.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.io.Serializable;

public class CourseDocListOld       
    implements Serializable {

    public String docId = "";

    public String docName = "";
    
}
