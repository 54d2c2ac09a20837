/*
 * Parses one JSON response into a consulting page model whose dataList is the row list for
 * display. parse first fills dataList from "list". When bHasBanner is set it also fills holder
 * entities from the banner, catalogue, top info and course keys, and fills helpList. It then reads
 * informationList. Only when dataList is still null afterwards, meaning the response had no "list"
 * key, does parse build dataList itself. It adds synthetic header rows when both bHasBanner and
 * bAddTwiceEntity are set, then appends the information entries after adjusting their disPlayType.
 * The nested types parse single items.
 */
package com.huawei.ebgpartner.mobile.main.model;

import android.content.Context;

import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * dataList and informationList stay null unless their JSON keys exist, and whether dataList is
 * still null at the end of parse decides if the composed row layout is built.
 */
public class ConsultingListEntity extends BaseModelEntity{

    private static final long serialVersionUID = -8787292749589542322L;

    //咨询列表
    public List<ConsultingEntity> dataList = null;
    //信息列表
    public List<ConsultingEntity> informationList = null;
    /**
     * Filled only when parse runs with bHasBanner and the response holds a "helpList" array;
     * otherwise it stays null.
     */
    public List<HelpListEntity> helpList=null;

    /**
     * status and more are copied with optString, so each is "" when its key is missing.
     */
    public String status = "";
    public String more = "";

    /**
     * bHasBanner gates every header section and the display-type override, bAddTwiceEntity adds
     * the header rows only together with bHasBanner, and isShowLeftPic changes the display type of
     * information entries.
     */
    public static ConsultingListEntity parse(JSONObject jsonObject,
            Context activity, boolean bHasBanner
    		, boolean bAddTwiceEntity, boolean isShowLeftPic
    ) throws JSONException {

        ConsultingListEntity bean = new ConsultingListEntity();
        bean.status = jsonObject.optString("status");
        bean.more = jsonObject.optString("more");

        // This must run before the null check below: a response carrying "list", even as a
        // non-array value, leaves dataList non-null, and then the header rows and information
        // entries are never merged in.
        ConsultingListEntity.initDataList(activity, bean, jsonObject);

        // The holders are created even when bHasBanner is false; they stay empty and are not used,
        // because operateConsultingEntity is also gated on bHasBanner.
        ConsultingEntity entity_0 = new ConsultingEntity();
        if(bHasBanner){
        	ConsultingListEntity.initBannerDataList(activity, entity_0, jsonObject);
        }

		ConsultingEntity entity_1 = new ConsultingEntity();
        if(bHasBanner){
        	ConsultingListEntity.initCatalogueDataList(activity, entity_1, jsonObject);
        }
        
        ConsultingEntity entity_2 = new ConsultingEntity();
        if(bHasBanner){
        	ConsultingListEntity.initTopInfoDataList(activity, entity_2, jsonObject);
        }
        // Help entries go straight onto the result bean, not onto a holder row.
        if(bHasBanner){
        	ConsultingListEntity.initHelpList(bean, jsonObject);
        }
        // The course holder reads the same "topInfoList" array as entity_2, but parses it into
        // HelpListEntity items.
        ConsultingEntity entity_Course = new ConsultingEntity();
        if(bHasBanner){
        	ConsultingListEntity.initCourseList(entity_Course, jsonObject);
        }
        // Information entries are read whatever the flags are, but they reach dataList only
        // through the composition step below.
        ConsultingListEntity.initInformationDataList(activity, bean, jsonObject);

        // Example: {"informationList":[a,b]} with bHasBanner false gives dataList [a,b], while
        // {"list":[],"informationList":[a,b]} gives an empty dataList.
        if(bean.dataList == null){
        	bean.dataList = new ArrayList<ConsultingEntity>();

	        // Header rows need both flags; with bHasBanner alone, dataList holds only the
	        // information entries.
	        if(bHasBanner && bAddTwiceEntity){
	        	operateConsultingEntity(bean, entity_0, entity_1
	        			, entity_2, entity_Course);
	        }

	        // 是否有图片考虑
	        operateInformationList(bHasBanner, isShowLeftPic, bean);

        }
        return bean;
    }
    
    /**
     * When the key is missing or not an array, courselist stays null. Otherwise each element
     * becomes a HelpListEntity holding only title and htmlPath.
     */
    private static void initCourseList(ConsultingEntity bean,
            JSONObject jsonObject) throws JSONException{
    	
    	if(!jsonObject.has("topInfoList") 
                || null == jsonObject.optJSONArray("topInfoList")
                || jsonObject.optJSONArray("topInfoList").equals("null")){
            return;
        }
    	
        JSONArray jsonArray = jsonObject.optJSONArray("topInfoList");
        
        bean.courselist = new ArrayList<HelpListEntity>();

        for (int i = 0; i < jsonArray.length(); i++) {

            // getJSONObject throws JSONException when an element is not an object, which aborts
            // the whole parse call.
            JSONObject object = jsonArray.getJSONObject(i);
            HelpListEntity entity = HelpListEntity.parse(object);
            bean.courselist.add(entity);
        }
    }

    /**
     * Rows are appended in a fixed order: banner at 0, catalogue (isVF) at 1, then the course row
     * for "CN", top bar, first top item and its button, then the more bar. With "CN" and two top
     * items that gives seven rows, and the second top item is not added.
     */
    private static void operateConsultingEntity(ConsultingListEntity bean,
    		ConsultingEntity entity_0, ConsultingEntity entity_1,
    		ConsultingEntity entity_2, ConsultingEntity entity_Course) {

    	entity_0.isBanner = true;
        entity_1.isVF = true;
        // add(0) and add(1) depend on dataList being empty here, which parse ensures by creating
        // it just before the call.
        bean.dataList.add(0, entity_0);
        bean.dataList.add(1, entity_1);
        // The course row is added only when the country code equals "CN"; otherwise the course
        // holder is dropped.
        if(userInfoUtils.getCountryNameCode().equals("CN")){
            entity_Course.temp_course = true;
            bean.dataList.add(entity_Course);
        }  

        // 定义Top列表Item
    	ConsultingEntity entity_top_bar = new ConsultingEntity();
    	entity_top_bar.isTopBarItem = true;
    	// topList is null when "topInfoList" was absent, and empty when it held no items; either
    	// way only the top bar and the more bar are added.
    	boolean hasTop = (entity_2.topList != null && entity_2.topList.size() > 0);

    	bean.dataList.add(entity_top_bar);

    	// 添加其中之一
    	if(hasTop){
    		// Only the first top item is shown, directly after the top bar.
    		bean.dataList.add(entity_2.topList.get(0));

    		ConsultingEntity entity_top_bar_btn = new ConsultingEntity();
        	entity_top_bar_btn.isTopBarItemBtn = true;
        	// The button row copies the cId of the shown top item, linking the two rows.
        	entity_top_bar_btn.cId = entity_2.topList.get(0).cId;
        	bean.dataList.add(entity_top_bar_btn);
    	}

    	// 定义更多咨询列表
    	ConsultingEntity entity_more_bar = new ConsultingEntity();
        entity_more_bar.isMoreBarItem = true;
        bean.dataList.add(entity_more_bar);
    }

    /**
     * With bHasBanner and no left picture, every entry gets type "4". With isShowLeftPic, types
     * "2" and "3" are kept and any other type becomes "4". With neither flag, types are left as
     * parsed. A null or empty informationList adds nothing.
     */
    private static void operateInformationList(boolean bHasBanner,
    		boolean isShowLeftPic, ConsultingListEntity bean) {

    	// 增加信息过滤
        if(bean.informationList != null && bean.informationList.size()>0){

        	for(ConsultingEntity bf: bean.informationList){
        		if(bHasBanner){
            		if(!isShowLeftPic){
        				bf.disPlayType = "4";
        			}
            	}
        		// Example with isShowLeftPic true: entries typed "1", "2" and "" end up as "4",
        		// "2" and "4".
        		if(!"2".equals(bf.disPlayType)
        				&& !"3".equals(bf.disPlayType)){

        			if(isShowLeftPic){
        				bf.disPlayType = "4";
        			}
        		}
            	// Entries are appended after any header rows, in the order the response listed
            	// them.
            	bean.dataList.add(bf);
        	}
        }
    }

    /**
     * Missing key leaves dataList null. A present but non-array value yields an empty list.
     * Otherwise each element is parsed into one entry, in order.
     */
    public static void initDataList(Context activity, ConsultingListEntity bean,
            JSONObject jsonObject) throws JSONException {

        if (!jsonObject.has("list")) {
            return;
        }

        JSONArray jsonArray = jsonObject.optJSONArray("list");
        bean.dataList = new ArrayList<ConsultingEntity>();
        if (null == jsonArray) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject object = jsonArray.getJSONObject(i);
            ConsultingEntity entity = ConsultingEntity.parse(object, activity);
            bean.dataList.add(entity);
        }
    }

    /**
     * Uses the same null/empty/filled pattern as initDataList, but writes bannerdataList on the
     * holder entity.
     */
    public static void initBannerDataList(Context activity, ConsultingEntity bean,
            JSONObject jsonObject) throws JSONException {

        if (!jsonObject.has("bannerList")) {
            return;
        }

        JSONArray jsonArray = jsonObject.optJSONArray("bannerList");
        bean.bannerdataList = new ArrayList<ConsultingEntity>();
        if (null == jsonArray) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject object = jsonArray.getJSONObject(i);
            ConsultingEntity entity = ConsultingEntity.parse(object, activity);
            bean.bannerdataList.add(entity);
        }
        
    }
    /**
     * Uses the same pattern for topList; operateConsultingEntity treats a null or empty topList as
     * having no top item.
     */
    public static void initTopInfoDataList(Context activity, ConsultingEntity bean,
            JSONObject jsonObject) throws JSONException {

        if (!jsonObject.has("topInfoList")) {
            return;
        }

        JSONArray jsonArray = jsonObject.optJSONArray("topInfoList");
        bean.topList = new ArrayList<ConsultingEntity>();
        if (null == jsonArray) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject object = jsonArray.getJSONObject(i);
            ConsultingEntity entity = ConsultingEntity.parse(object, activity);
            bean.topList.add(entity);
        }
        
    }
    /**
     * Unlike the other init methods, a present but non-array value leaves helpList null rather
     * than empty.
     */
    public static void initHelpList(ConsultingListEntity bean,
            JSONObject jsonObject) throws JSONException{
    	
    	if(!jsonObject.has("helpList") 
                || null == jsonObject.optJSONArray("helpList")
                || jsonObject.optJSONArray("helpList").equals("null")){
            return;
        }
    	
        JSONArray jsonArray = jsonObject.optJSONArray("helpList");
        
        bean.helpList = new ArrayList<HelpListEntity>();

        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject object = jsonArray.getJSONObject(i);
            HelpListEntity entity = HelpListEntity.parse(object);
            bean.helpList.add(entity);
        }
    }
    /**
     * <br>Description: 初始化分类列表数据
     * @param activity
     * @param bean
     * @param jsonObject
     * @throws JSONException
     */
    public static void initCatalogueDataList(Context activity,ConsultingEntity bean
    		,JSONObject jsonObject) throws JSONException{

        // Missing key leaves catalogueList null; a non-array value gives an empty list.
        if(!jsonObject.has("catalogueList")){
            return;
        }

        JSONArray jsonArray = jsonObject.optJSONArray("catalogueList");
        bean.catalogueList = new ArrayList<CatalogueEntity>();
        if (null == jsonArray) {
            return;
        }

        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject object = jsonArray.getJSONObject(i);
            CatalogueEntity entity = CatalogueEntity.parse(object
            		, activity);
            bean.catalogueList.add(entity);
        }
    }

	/**
	 * Entries for which ConsultingEntity.parse returns null are skipped, so list positions may not
	 * match the JSON array indexes.
	 */
	public static void initInformationDataList(Context activity,
			ConsultingListEntity bean, JSONObject jsonObject) throws JSONException {
		
	       if( !jsonObject.has("informationList") ){
	            return;
	        }
	        
	        JSONArray jsonArray = jsonObject.optJSONArray("informationList");
	        bean.informationList = new ArrayList<ConsultingEntity>();
	        if (null == jsonArray) {
	            return;
	        }
	        for (int i = 0; i < jsonArray.length(); i++) {
	            
	            JSONObject object = jsonArray.getJSONObject(i);
	            ConsultingEntity entity = ConsultingEntity.parse(object, activity);
	            if (entity != null)
	            {
	                bean.informationList.add(entity);
	            }
	        }
	}
    
    /**
     * Serves both as a content item parsed from JSON and as a synthetic layout row. The boolean
     * flags mark the row kind, and rows built by operateConsultingEntity carry little beyond their
     * flag (and cId for the button row).
     */
    public static class ConsultingEntity extends BaseModelEntity{

        private static final long serialVersionUID = 4635307216179275243L;

		//Banner图片列表
		public List<ConsultingEntity> bannerdataList = null;
		//分类列表
		public List<CatalogueEntity> catalogueList = null;
		//置顶列表
		public List<ConsultingEntity> topList = null;
		/**
		 * Set only by initCourseList, on the course holder entity.
		 */
		public List<HelpListEntity> courselist = null;
        //源id
        public String id = "";
        public String title = "";
        public String summary = "";
        public String coverurl = "";
        // 封面文件名
        public String covername = "";
        public String resourcetype = "";
        public String fileurl = "";
        public String filename = "";
        public String newstype = "";
        public String htmlPath = "";
        public String source = "";
        //分类名称
        public String cataloguename = "";
        public String createTime = "";
        /**
         * Holds tag groups, not rows; parse sets it to a list in every case that does not throw,
         * empty when "tagtype" is absent.
         */
        public List<TagTypeEntity> dataList = null;

        public List<XPPicNewsContent>  picNewsContList = null;

        /**
         * parse does not read a size, so this stays -1 unless other code assigns it.
         */
        public long fileSize = -1;
        
        public String cId = "";
        
        /**
         * parse overwrites this default with optString, so a parsed entity holds "" rather than
         * "N" when the key is missing.
         */
        public String character = "N";
        
        // 展示类型
        public String disPlayType = "";
        
        // 是否顶部类别
        public boolean isTopBarItem = false;
        
        // 是否课程顶部类别
        public boolean isCourseTopBarItem = false;
        
        // 顶部类别按钮的标识
        public boolean isTopBarItemBtn = false;
        
        /**
         * isCourseTopBarItem and isTopBarCourseItemBtn are not set by any code shown here.
         */
        public boolean isTopBarCourseItemBtn = false;
        
        // 是否More类别
        public boolean isMoreBarItem = false;
        
        // 是否是Banner
        public boolean isBanner = false;
        
        // 是否VF分类
        public boolean isVF = false;
        
        // 是否是课程菜单
        public boolean temp_course = false;
        
        /**
         * These static accessors read the flag of the passed entity; a null argument throws
         * NullPointerException.
         */
        public static boolean isTopBarItem(ConsultingEntity bean){
        	return bean.isTopBarItem;
        }
        public static boolean isTopBarItemBtn(ConsultingEntity bean){
        	return bean.isTopBarItemBtn;
        }
        public static boolean isMoreBarItem(ConsultingEntity bean){
        	return bean.isMoreBarItem;
        }
        
        public static boolean entityIsNull(ConsultingEntity e){
        	return null == e;
        }
        public static boolean entityNoNull(ConsultingEntity e){
        	return null != e;
        }
        
        public static boolean topBarItemIsNull(ConsultingEntity e){
        	return IChannelUtils.isEmpty(e.isTopBarItem);
        }
        
        public static boolean moreBarItemIsNull(ConsultingEntity e){
        	return IChannelUtils.isEmpty(e.isMoreBarItem);
        }
        
        public static boolean characterIsNull(ConsultingEntity e){
        	return IChannelUtils.isEmpty(e.character);
        }
        
        public static boolean disPlayTypeIsNull(ConsultingEntity e){
        	return IChannelUtils.isEmpty(e.disPlayType);
        }

        /**
         * Several fields draw on more than one key, and a later key replaces an earlier value.
         * Missing keys give "" through optString.
         */
        public static ConsultingEntity parse(JSONObject jsonObject,
                Context activity) throws JSONException {

            ConsultingEntity bean = new ConsultingEntity();
            // id ends up holding the "id" value, or "" when absent, because the next line replaces
            // this assignment.
            bean.id = jsonObject.optString("resourceid");
            bean.id = jsonObject.optString("id");
            bean.title = jsonObject.optString("title");
            bean.character = jsonObject.optString("character");
            bean.summary = jsonObject.optString("summary");
            bean.coverurl = jsonObject.optString("coverurl");
            // Cover precedence is imgPath, then bannerImage, then coverurl. An object holding all
            // three keeps imgPath.
            if(jsonObject.has("bannerImage")){
            	bean.coverurl = jsonObject.optString("bannerImage");
            }
            if(jsonObject.has("description")){
            	bean.summary = jsonObject.optString("description");
            }
            if(jsonObject.has("imgPath")){
            	bean.coverurl = jsonObject.optString("imgPath");
            }
            bean.createTime = jsonObject.optString("createTime");
            bean.cataloguename = jsonObject.optString("name");
            // source is replaced by the "source" value further down, so it never keeps htmlPath.
            bean.source = jsonObject.optString("htmlPath");
            bean.resourcetype = jsonObject.optString("resourcetype");
            bean.fileurl = jsonObject.optString("produceAddress");
            bean.filename = jsonObject.optString("filename");
            bean.newstype = jsonObject.optString("newstype");

            bean.htmlPath= jsonObject.optString("htmlPath");
            // When "reqUrl" is present it replaces the htmlPath value.
            if(jsonObject.has("reqUrl")){
            	bean.htmlPath = jsonObject.optString("reqUrl");
            }
            
            bean.source = jsonObject.optString("source");
            
            bean.cId = jsonObject.optString("cId");
            
            bean.disPlayType = jsonObject.optString("disPlayType");
            
            
            bean.dataList = new ArrayList<TagTypeEntity>();

            if (jsonObject.has("tagtype")) {
                // getJSONArray throws JSONException when "tagtype" exists but is not an array.
                JSONArray jsonArray = jsonObject.getJSONArray("tagtype");

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject object = jsonArray.getJSONObject(i);
                    TagTypeEntity entity = TagTypeEntity.parse(object);
                    bean.dataList.add(entity);
                }

            }

            return bean;
        }

        /**
         * One tag group: an id and its list of string values.
         */
        public static class TagTypeEntity extends BaseModelEntity{

            private static final long serialVersionUID = -4704105457992393127L;
            public String id = "";
            public List<String> dataList = null;

            public static TagTypeEntity parse(JSONObject jsonObject) throws JSONException {

                TagTypeEntity bean = new TagTypeEntity();
                // getString coerces a non-string value, such as a number, to its string form.
                if (jsonObject.has("id")) {
                    bean.id = jsonObject.getString("id");
                }

                if (jsonObject.has("list")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    bean.dataList = new ArrayList<String>();
                    for (int i = 0; i < jsonArray.length(); i++) {

                        String sObject = jsonArray.getString(i);
                        bean.dataList.add(sObject);
                    }

                }

                // Ensures dataList is non-null when "list" was absent.
                if (null == bean.dataList) {
                    bean.dataList = new ArrayList<String>();
                }

                return bean;
            }

        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
        
        @Override
        public boolean equals(Object o) {
            return super.equals(o);
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * Help or course link: a title and a page path, each "" when its key is missing.
     */
    public static class HelpListEntity extends BaseModelEntity{

        private static final long serialVersionUID = -46307216179275243L;

        public String title = "";
        public String htmlPath = "";

        public static HelpListEntity parse(JSONObject jsonObject) throws JSONException {

            HelpListEntity bean = new HelpListEntity();
            if (jsonObject.has("title")) {
                bean.title = jsonObject.getString("title");
            }
            if (jsonObject.has("htmlPath")) {
                bean.htmlPath = jsonObject.getString("htmlPath");
            }
            return bean;
        }
    }

    /**
     * Catalogue category. parse fills id, paramCode, name, image and versions; msgCount,
     * bShowChild and informationList keep their defaults until other code sets them.
     */
    public static class CatalogueEntity extends BaseModelEntity{

        private static final long serialVersionUID = 4635307216179275243L;


        /**
         * These start null, but parse assigns both through optString, so a parsed entity holds ""
         * when a key is missing.
         */
        public String id;
        public String paramCode;
        public String name = "";
        public String image = "";
        public String versions = "";
        public int msgCount = 0;

        // 辅助数据
        public boolean bShowChild = false;
        public List<ConsultingEntity> informationList = null;

        public static CatalogueEntity parse(JSONObject jsonObject,
        		Context activity) throws JSONException {

            CatalogueEntity bean = new CatalogueEntity();
            bean.versions = jsonObject.optString("versions");
            bean.id = jsonObject.optString("id");
            bean.paramCode = jsonObject.optString("paramCode");
            bean.name = jsonObject.optString("name");
            bean.image = jsonObject.optString("image");
            return bean;
        }
        
        /**
         * These instance methods test only the argument, not this.
         */
        public boolean entityIsNull(CatalogueEntity e){
        	return null == e;
        }
        public boolean entityNoNull(CatalogueEntity e){
        	return null != e;
        }

        @Override
        public boolean equals(Object o) {
        	return super.equals(o);
        }

        @Override
        public String toString() {
        	return super.toString();
        }

    }
}
