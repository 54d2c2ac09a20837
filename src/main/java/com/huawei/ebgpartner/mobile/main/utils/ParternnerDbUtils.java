/*
 * Keeps small cached records in a local database through one shared MPDbManager: the selected
 * region, the region register bean, the home page and course JSON caches, and keyword search
 * history. getInstance must run first, because it sets the static manager that every other method
 * uses. Each save method for the single-record tables clears its table before saving, so those
 * tables hold at most one row, and the matching query reads it back with findFirst. Database
 * errors are caught inside every method, so callers get null results or silently missing rows
 * instead of exceptions.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.content.Context;

import com.huawei.ebgpartner.mobile.main.model.HomeCacheBean;
import com.huawei.ebgpartner.mobile.main.model.HomeCourseCacheBean;
import com.huawei.ebgpartner.mobile.main.model.RegionBeanInfo;
import com.huawei.ebgpartner.mobile.main.model.RegisterBean;
import com.huawei.ebgpartner.mobile.main.model.SearchHistory;
import com.huawei.ebgpartner.mobile.main.ui.widget.rightsortlistview.SortModel;
import com.huawei.echannel.utils.DateUtils;
import com.huawei.mjet.datastorage.MPDbManager;
import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.mjet.datastorage.db.sqlite.Selector;
import com.huawei.mjet.datastorage.db.sqlite.WhereBuilder;
import com.huawei.mjet.utility.LogTools;

import java.util.List;

public class ParternnerDbUtils {

    private static MPDbManager manager;
    /**
     * Volatile so that a thread reading a non-null instance outside the lock also sees the manager
     * assigned before it.
     */
    private static volatile ParternnerDbUtils instance = null;


    /**
     * Double-checked locking builds the single instance once. ctx is used only on that first call,
     * and only when the no-argument ParternnerDBHelper.getManager() returns null; later calls
     * return the same instance and ignore ctx.
     */
    public static ParternnerDbUtils getInstance(Context ctx) {
        if (instance == null) {
            synchronized (ParternnerDbUtils.class) {
                if (instance == null) {
                    manager = ParternnerDBHelper.getManager();
                    if (manager == null) {
                        manager = ParternnerDBHelper.getManager(ctx);
                    }
                    instance = new ParternnerDbUtils();
                }
            }
        }
        return instance;
    }


    /**
     * 向数据库中保存RegionId
     * @param bean 要保存的RegionId实体bean
     */
    public void saveRegion(SortModel.EgionListBean.RegionListBean bean){
        try {
            // clearRegion swallows its own DbException, so a failed delete does not stop the save
            // that follows.
            clearRegion();
            RegionBeanInfo testBean = new RegionBeanInfo();
            testBean.setRegionListBean(bean);
            manager.saveOrUpdate(testBean);
        } catch (DbException e) {
        }
    }


    /**
     * 从数据库中获取regionId的Bean
     * @return 返回regionId的实体Bean
     */
    public RegionBeanInfo queryRegion(){
        RegionBeanInfo info = null;
        try {
            
            // Returns null when the table is empty or the lookup throws; any Exception is caught
            // here, not only DbException.
            info = manager.findFirst(RegionBeanInfo.class);
            
        } catch (Exception e) {
        }
        return info;
    }

    /**
     * 清空region数据库
     */
    public void clearRegion() {
        try {
            manager.deleteAll(RegionBeanInfo.class);
        } catch (DbException e) {
        }
    }

    /**
     * 向数据库中保存地区注册人数Bean
     * @param bean RegisterBean的实体Bean
     */
    public void saveRegionRegister(RegisterBean bean){
        try {
            clearRegionRegister();
            // If saveOrUpdate fails after the clear, the table is left empty and
            // queryRegionRegister returns null.
            manager.saveOrUpdate(bean);
        } catch (DbException e) {
        }
    }

    /**
     * 从数据库中获取地区注册人数Bean
     * @return 返回地区注册人数的实体Bean
     */
    public RegisterBean queryRegionRegister(){
        RegisterBean bean = null;
        try {
            bean = manager.findFirst(RegisterBean.class);
        } catch (Exception e) {

        }
        return bean;
    }

    /**
     * 清空Register数据库
     */
    public void clearRegionRegister() {
        try {
            manager.deleteAll(RegisterBean.class);
        } catch (DbException e) {
        }
    }

    /**
     * 向数据库中保存首页缓存
     * @param result 首页缓存的json字符串
     */
    public void saveHomeCache(String result){
        try {
            HomeCacheBean bean = new HomeCacheBean();
            bean.jsonString = result;
            // The bean is built before the clear, but nothing is written until saveOrUpdate, so a
            // failed save leaves no home cache at all.
            clearHomeCache();
            manager.saveOrUpdate(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从数据库中获取首页缓存
     * @return 返回首页缓存的实体Bean
     */
    public HomeCacheBean queryHomeCache(){
        HomeCacheBean bean = null;
        try {
            bean = manager.findFirst(HomeCacheBean.class);
        } catch (Exception e) {

        }
        return bean;
    }

    /**
     * 清空HomeCache数据库
     */
    public void clearHomeCache() {
        try {
            manager.deleteAll(HomeCacheBean.class);
        } catch (DbException e) {
        }
    }

    /**
     * 向数据库中保存课程缓存
     * @param result 课程缓存的json字符串
     */
    public void saveHomeCourseCache(String result){
        try {
            HomeCourseCacheBean bean = new HomeCourseCacheBean();
            bean.jsonString = result;
            // Uses the same clear-then-save order as saveHomeCache; a failure is printed rather
            // than dropped silently.
            clearHomeCourseCache();
            manager.saveOrUpdate(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从数据库中获取课程缓存
     * @return 返回课程缓存的实体Bean
     */
    public HomeCourseCacheBean queryHomeCourseCache(){
        HomeCourseCacheBean bean = null;
        try {
            bean = manager.findFirst(HomeCourseCacheBean.class);
        } catch (Exception e) {

        }
        return bean;
    }

    /**
     * 清空课程数据库
     */
    public void clearHomeCourseCache() {
        try {
            manager.deleteAll(HomeCourseCacheBean.class);
        } catch (DbException e) {
        }
    }

    /**
     * 保存搜索关键字历史记录
     */
    public void saveSearchHistory(SearchHistory historyVO) {

        try {
            // Matches on content only, so the same keyword saved earlier under a different type is
            // also removed before the new row is written.
            WhereBuilder whereBuilder = WhereBuilder.b("hwsearchContent", "=",
                    historyVO.getHwsearchContent());
            manager.delete(SearchHistory.class, whereBuilder); // 直接删除，然后再保存一条，减少循环，保证重复的插入最新时间
            SearchHistory history = new SearchHistory();
            history.setHwsearchContent(historyVO.getHwsearchContent());
            history.setHwsearchType(historyVO.getHwsearchType());
            // The fresh timestamp lets a repeated keyword move to the newest position when
            // querySearchHistory sorts on searchDate.
            history.setSearchDate(DateUtils.getCurrentTime());
            manager.saveOrUpdate(history);
        } catch (DbException e) {
            LogTools.e("保存搜索历史记录失败", e);
        }
    }

    /**
     * 查询指定类型的历史记录(只查询5条记录)
     */
    public List<SearchHistory> querySearchHistory(String type) {
        List<SearchHistory> historyVOs = null;
        try {
            // Returns at most five rows of the given type, sorted on searchDate, or null when the
            // query throws, so callers must handle null.
            Selector selector =
                    Selector.from(SearchHistory.class).where("hwsearchType", "=", type).limit(5)
                            .orderBy("searchDate", true);
            historyVOs = manager.findAll(selector);
        } catch (DbException e) {
            LogTools.e("查询搜索历史记录失败", e);
        }
        return historyVOs;
    }

    /**
     * 清空指定类型的搜索历史记录
     */
    public void clearSearchHistory(String type) {
        try {
            // Deletes every history row of the given type, whatever its content or date.
            WhereBuilder whereBuilder = WhereBuilder.b("hwsearchType", "=", type);
            manager.delete(SearchHistory.class, whereBuilder);
        } catch (DbException e) {
            LogTools.e("清除消息失败", e);
        }
    }
}
