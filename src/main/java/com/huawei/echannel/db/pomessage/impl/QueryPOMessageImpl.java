/*
 * Stores and reads OrderMessageInfoVo rows through an MPDbManager, implementing QueryPOMessage.
 * The constructor fills a static manager that every instance shares, and each method builds a
 * Selector or WhereBuilder and runs it on that manager. Queries filter by accountName and order by
 * poStatusTime, while saves, updates and deletes hand the bean straight to the manager. Each
 * method catches DbException and logs it, so a failed query returns null and a failed single
 * delete returns false.
 */
package com.huawei.echannel.db.pomessage.impl;

import android.content.Context;
import android.util.Log;

import com.huawei.echannel.db.CommonDBHelper;
import com.huawei.echannel.db.DBHelper;
import com.huawei.echannel.db.pomessage.QueryPOMessage;
import com.huawei.echannel.model.order.OrderMessageInfoVo;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.mjet.datastorage.MPDbManager;
import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.mjet.datastorage.db.sqlite.Selector;
import com.huawei.mjet.datastorage.db.sqlite.WhereBuilder;
import com.huawei.mjet.utility.LogTools;

import java.util.ArrayList;
import java.util.List;

public class QueryPOMessageImpl implements QueryPOMessage {
        /**
         * Static, so each constructor call reassigns the manager that every instance uses.
         */
        private static MPDbManager manager;
        public QueryPOMessageImpl(Context context) {
                instanceMPDbManger(context);
        }
        
        /**
         * Tries DBHelper.getManager() first and falls back to the Context overload only when that
         * returns null.
         */
        private void instanceMPDbManger(Context context){
            manager = DBHelper.getManager();
            if (manager == null) {
                manager = DBHelper.getManager(context);
            }
        }
       /** 
         * @function 根据用户名分页获取PO消息列表
         * @param userAccount
         * @param curPage  当前页码
         * @param limit  每页条数
         * @see com.huawei.echannel.db.pomessage.QueryPOMessage#queryPoMessageList(java.lang.String, int, int)
         */
        @Override
        public List<OrderMessageInfoVo> queryPoMessageList(String userAccount, int curPage, int limit) {
           
            List<OrderMessageInfoVo> listOrderMessageInfoVo = null;
            // Turns the 1-based page number into a 0-based page index. Page 0 is left as it is, so
            // pages 0 and 1 both start at offset 0. Example: curPage 3 with limit 20 becomes index
            // 2, giving offset 40.
            if (curPage > 0) {
                curPage = curPage - 1;
            }
            try {
                
                Selector selector = Selector.from(OrderMessageInfoVo.class)
                .where("accountName", "=", userAccount).limit(limit).offset(curPage * limit)
                .orderBy("poStatusTime", true);
                listOrderMessageInfoVo = manager.findAll(selector);
                // An empty result is replaced by a new ArrayList, so a successful query returns a
                // list. On DbException the method still returns the initial null.
                if (AppUtils.isEmpty(listOrderMessageInfoVo)) {
                    listOrderMessageInfoVo = new ArrayList<OrderMessageInfoVo>();
                }
            } catch (DbException e) {
                LogTools.e("查询PO消息失败", e);
            }
            return listOrderMessageInfoVo;
        }
        
        /** 
         * @function 根据用户名获取PO消息列表
         * @param userAccount
         * @see com.huawei.echannel.db.pomessage.QueryPOMessage#queryPoMessageList(java.lang.String)
         */
        @Override
        public List<OrderMessageInfoVo> queryPoMessageList(String userAccount) {
           
            List<OrderMessageInfoVo> listOrderMessageInfoVo = null;
            try {
                
                // Same filter and ordering as the paged query but with no limit or offset, so all
                // rows for the account are loaded at once.
                Selector selector = Selector.from(OrderMessageInfoVo.class)
                .where("accountName", "=", userAccount)
                .orderBy("poStatusTime", true);
                listOrderMessageInfoVo = manager.findAll(selector);
                if (AppUtils.isEmpty(listOrderMessageInfoVo)) {
                    listOrderMessageInfoVo = new ArrayList<OrderMessageInfoVo>();
                }
            } catch (DbException e) {
                LogTools.e("查询PO消息失败", e);
            }
            return listOrderMessageInfoVo;
        }
        
        
        /** 
         * @function 保存PO消息列表
         * @see com.huawei.echannel.db.pomessage.QueryPOMessage#savePoMessageList(java.util.List)
         */
        @Override
        public void savePoMessageList(List<OrderMessageInfoVo> listOrderMessageInfoVo) {
                try {
                    // The whole list goes to saveBindingIdAll in one manager call. A DbException
                    // from it is only logged, so the caller cannot tell whether any rows were
                    // stored.
                    manager.saveBindingIdAll(listOrderMessageInfoVo);
                } catch (DbException e) {
                    LogTools.e("保存PO消息列表失败", e);
                }
        }
        
        /** 
         * @function 保存PO消息
         * @see com.huawei.echannel.db.pomessage.QueryPOMessage#savePoMessage(com.huawei.echannel.model.order.OrderMessageInfoVo)
         */
        @Override
        public void savePoMessage(OrderMessageInfoVo orderBean) {
            try {
                manager.saveBindingId(orderBean);
            } catch (DbException e) {
                LogTools.e("保存PO消息失败", e);
            }
        }
        
        /** 
         * @function 更新PO消息状态
         * @see com.huawei.echannel.db.pomessage.QueryPOMessage#updatePoMessage(com.huawei.echannel.model.order.OrderMessageInfoVo)
         */
        @Override
        public void updatePoMessage(OrderMessageInfoVo orderBean) {
            try {
                manager.saveOrUpdate(orderBean);
            } catch (DbException e) {
                LogTools.e("修改PO消息失败", e);
            }
        }
        
        /** 
         * @function 删除单条PO消息
         * @see com.huawei.echannel.db.pomessage.QueryPOMessage#deletePoMessage(com.huawei.echannel.model.order.OrderMessageInfoVo)
         */
        @Override
        public boolean deletePoMessage(OrderMessageInfoVo orderBean) {
            
                try {
                    Class<?> targetClass = OrderMessageInfoVo.class;
                    // A row is deleted only when all four columns match the bean: id, accountName,
                    // pBatchNumber and poStatusTime.
                    WhereBuilder whereBuilder = WhereBuilder.b("id", "=", orderBean.getId()).and("accountName", "=", orderBean.getAccountName())
                            .and("pBatchNumber", "=", orderBean.getpBatchNumber()).and("poStatusTime", "=", orderBean.getPoStatusTime());
                    manager.delete(targetClass, whereBuilder);
                    // true means only that no DbException was thrown, and it is returned even when
                    // no row matched. A null orderBean is not caught here and fails before the
                    // condition is built.
                    return true;
                } catch (DbException e) {
                    Log.e(CommonDBHelper.class.getSimpleName(), e.toString());
                    return false;
                }
        }
        
        
        /** 
         * @function 删除PO消息列表
         * @see com.huawei.echannel.db.pomessage.QueryPOMessage#deletePoMessageList(java.util.List)
         */
        @Override
        public boolean deletePoMessageList(List<OrderMessageInfoVo> listOrderMessageInfoVo) {
            // Deletes item by item, each a separate delete call, and ignores each result, so the
            // method returns true whatever the individual deletes report. A null list throws.
            for(int i = 0;i < listOrderMessageInfoVo.size(); i++){
                this.deletePoMessage(listOrderMessageInfoVo.get(i));
            }
            return true;
        }
}
