/*
 * Builds the JSON text of a sign-up submission by string concatenation. parseListJsonString writes
 * activityId, then a "conditions" array, then userId. Each text answer becomes its own condition
 * through getCollegeSignUpPostEntity. The single-choice list and the multi-choice list are each
 * folded into at most one condition by getCollegeSignUpPostEntity1. Instances serve as input rows:
 * text rows use paramName, paramValue and valueType, while choice rows also carry key and value.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.util.List;

/**
 * @ClassName: CollegeSignUpPostEntity
 * @Description: post报名信息的bean求
 *
 */
public class CollegeSignUpPostEntity extends BaseModelEntity
{
    
    private static final long serialVersionUID = -738174987716773428L;
    
    public String paramName = "";
    public String paramValue = "";
    public String valueType = "";
    /**
     * key and value are read only by getCollegeSignUpPostEntity1, for choice rows; text rows leave
     * them unused.
     */
    public String key = "";
    public String value = "";
    

    /**
     * @Title: parseListJsonString
     * @Description: 拼接多个post参数
     * @param sGrowupRoleEntities 文本类上传数据
     * @param sGrowupRoleSingEntities 单选上传数据
     * @param sGrowupRoleDoubowledEntities 多选上传数据
     * @param ActivityId 活动id
     * @param UserName 用户id
     * @return String
     */
    public static String parseListJsonString(List<CollegeSignUpPostEntity> sGrowupRoleEntities,
            List<CollegeSignUpPostEntity> sGrowupRoleSingEntities,
            List<CollegeSignUpPostEntity> sGrowupRoleDoubowledEntities, String ActivityId, String UserName)
            throws Exception
    {
        // Body shape: {"activityId": ..., "conditions":[...], "userId": ...}. Values are placed
        // between quotes as passed; typed text answers are escaped first.
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("\"activityId\": \"" + ActivityId + "\",");
        
        StringBuilder listBuilder = new StringBuilder();
        // Each list is rendered into its own builder first, so emptiness can be tested before
        // deciding where separators go.
        getCollegeSignUpPostEntity(sGrowupRoleEntities, listBuilder);

        StringBuilder SingBuilder = new StringBuilder();
        getCollegeSignUpPostEntity1(sGrowupRoleSingEntities,SingBuilder);

        StringBuilder DoubBuilder = new StringBuilder();
        getCollegeSignUpPostEntity1(sGrowupRoleDoubowledEntities,DoubBuilder);
        builder.append("\"conditions\":[");
        if (!listBuilder.toString().isEmpty())
        {
            builder.append(listBuilder.toString());
        }
        // A comma separates each non-empty choice block from any earlier entry. An empty list adds
        // nothing to the conditions array.
        if (!SingBuilder.toString().isEmpty())
        {
            if (!listBuilder.toString().isEmpty())
            {
                builder.append(",");
            }
            builder.append(SingBuilder.toString());
        }
        if (!DoubBuilder.toString().isEmpty())
        {
            if (!listBuilder.toString().isEmpty() || !SingBuilder.toString().isEmpty())
            {
                builder.append(",");
            }
            builder.append(DoubBuilder.toString());
        }

        // Closes the conditions array and ends userId without a trailing comma, so the object
        // closes cleanly.
        builder.append("],");
        builder.append("\"userId\": \"" + UserName + "\"");
        builder.append("}");
        return builder.toString();
    }

    /**
     * A null or empty list appends nothing, which the caller reads as "no condition". Otherwise
     * paramName and valueType come from the first row only, and every row adds one key/value pair.
     * For example, rows (a,x) and (b,y) under name p and type t give {"paramName":
     * "p","paramValue":[{"key": "a","value": "x"},{"key": "b","value": "y"}],"valueType": "t"}.
     */
    public static void getCollegeSignUpPostEntity1(List<CollegeSignUpPostEntity> sGrowupRoleSingEntities,
            StringBuilder singBuilder)
    {
        if (null != sGrowupRoleSingEntities && sGrowupRoleSingEntities.size() > 0)
        {
            singBuilder.append("{");
            singBuilder.append("\"paramName\": \"" + sGrowupRoleSingEntities.get(0).paramName + "\",");
            singBuilder.append("\"paramValue\":[{");
            for (int i = 0; i < sGrowupRoleSingEntities.size(); i++)
            {

                singBuilder.append("\"key\": \"" + sGrowupRoleSingEntities.get(i).key + "\",");
                singBuilder.append("\"value\": \"" + sGrowupRoleSingEntities.get(i).value + "\"");
                // Every pair except the last closes with "},{" to open the next pair, so the array has no trailing comma.
                if (i != (sGrowupRoleSingEntities.size() - 1) && sGrowupRoleSingEntities.size() > 1)
                {
                    singBuilder.append("},{");
                }
                else
                {
                    singBuilder.append("}");
                }
            }
            singBuilder.append("],");
            singBuilder.append("\"valueType\": \"" + sGrowupRoleSingEntities.get(0).valueType + "\"}");
        }
    }

    /**
     * Emits one object per row, joined by "}," so the last object ends with "}" alone. Only
     * paramValue passes through MatterOfRecordEntity.escape; paramName and valueType are inserted
     * as they are. A null or empty list appends nothing.
     */
    public static void getCollegeSignUpPostEntity(List<CollegeSignUpPostEntity> sGrowupRoleEntities,
            StringBuilder listBuilder)
    {
        if (null != sGrowupRoleEntities && sGrowupRoleEntities.size() > 0)
        {

            for (int i = 0; i < sGrowupRoleEntities.size(); i++)
            {
                listBuilder.append("{");
                listBuilder.append("\"paramName\": \"" + sGrowupRoleEntities.get(i).paramName + "\",");
                listBuilder.append("\"paramValue\": \"" + MatterOfRecordEntity.escape(sGrowupRoleEntities.get(i).paramValue) + "\",");
                listBuilder.append("\"valueType\": \"" + sGrowupRoleEntities.get(i).valueType + "\"");
                if (i != (sGrowupRoleEntities.size() - 1))
                {
                    listBuilder.append("},");
                }
                else
                {
                    listBuilder.append("}");
                }
            }
        }
    }
	
}
