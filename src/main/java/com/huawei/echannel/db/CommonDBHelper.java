/*
 * Wraps one shared MPDbManager in a lazily created singleton that saves, queries and deletes
 * message, search history, recent chat and chat record entities. getInstance must run before the
 * instance methods, because it sets the static manager they all use; it takes the manager from
 * DBHelper and initializes DBHelper with the context if none exists yet. Almost every operation
 * catches DbException, logs it and then returns null, false or zero, or just returns. Incoming
 * chat logs enter through saveOnLineHistoryData or saveliveOnLineHistory and become
 * ChattingRecordsInfo rows. The live path also refreshes the RecentChatInfo summary row for the
 * log's order id.
 */
package com.huawei.echannel.db;

import android.content.Context;
import android.util.Log;

import com.huawei.echannel.common.AppPreferences;
import com.huawei.echannel.model.ChatLogInfo;
import com.huawei.echannel.model.ChattingRecordsInfo;
import com.huawei.echannel.model.MessageInfo;
import com.huawei.echannel.model.RecentChatInfo;
import com.huawei.echannel.model.SearchHistoryInfo;
import com.huawei.echannel.model.group.ChatSingleLog;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.echannel.utils.DateUtils;
import com.huawei.mjet.datastorage.MPDbManager;
import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.mjet.datastorage.db.sqlite.Selector;
import com.huawei.mjet.datastorage.db.sqlite.WhereBuilder;
import com.huawei.mjet.utility.LogTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共的数据库操作
 */
public class CommonDBHelper {
    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * half-built instance.
     */
    private volatile static CommonDBHelper instance = null;
    /**
     * Shared by all instance methods; it is assigned only in getInstance and in queryLastMsg.
     */
    private static MPDbManager manager;

    /**
     * Double-checked locking: the unsynchronized check keeps later calls cheap, and the second
     * check inside the lock stops two threads from both building an instance.
     */
    public static CommonDBHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (CommonDBHelper.class) {
                if (instance == null) {
                    // An already initialized manager is reused; the context overload runs only
                    // when DBHelper holds none, and it then creates one.
                    manager = DBHelper.getManager();
                    if (manager == null) {
                        manager = DBHelper.getManager(context);
                    }
                    instance = new CommonDBHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null until getInstance has run, or after setDbHelper(null).
     */
    public static CommonDBHelper getDbHelper() {
        return instance;
    }

    /**
     * Replaces only the instance, not the manager; after setting null, the next getInstance builds
     * a new instance and fetches the manager from DBHelper again.
     */
    public static void setDbHelper(CommonDBHelper dbHelper) {
        instance = dbHelper;
    }

    /**
     * 保存消息列表
     */
    public void saveMessages(List<MessageInfo> infos) {
        try {
            manager.saveBindingIdAll(infos);
        } catch (DbException e) {
            LogTools.e("保存消息列表失败", e);
        }
    }

    /**
     * 保存消息
     */
    public void saveMessage(MessageInfo info) {
        try {
            manager.saveBindingId(info);
        } catch (DbException e) {
            LogTools.e("保存消息失败", e);
        }
    }

    /**
     * 修改消息
     */
    public void updateMessage(MessageInfo info) {
        try {
            manager.saveOrUpdate(info);
        } catch (DbException e) {
            LogTools.e("修改消息失败", e);
        }
    }

    /**
     * 查询当前登录人的所有消息
     */
    public List<MessageInfo> queryAllMessage(String userName) {
        // Each query first deletes messages older than the cutoff in clearMessage, so reading also
        // purges old rows.
        clearMessage();
        List<MessageInfo> messages = null;
        try {
            Selector selector = Selector.from(MessageInfo.class)
                    .where("userName", "=", userName)
                    .orderBy("lastTimes", true);
            messages = manager.findAll(selector);
            // An empty result is normalized to a new list, but a DbException still leaves messages
            // null.
            if (AppUtils.isEmpty(messages)) {
                messages = new ArrayList<MessageInfo>();
            }
        } catch (DbException e) {
            LogTools.e("查询消息失败", e);
        }
        return messages;
    }

    /**
     * 查询消息
     */
    public MessageInfo queryMessage(MessageInfo info) {
        MessageInfo message = null;
        try {
            message = (MessageInfo) manager.findFirst(info);
        } catch (DbException e) {
            LogTools.e("查询消息失败", e);
        }
        return message;
    }

    /**
     * 清除消息
     */
    public void clearMessage() {
        try {
            // Deletes every MessageInfo whose lastTimes sorts before
            // DateUtils.getPreviousWeekDate(), for all users, not just one.
            WhereBuilder whereBuilder = WhereBuilder.b("lastTimes", "<",
                    DateUtils.getPreviousWeekDate());
            LogTools.i("清除7天前消息：", DateUtils.getPreviousWeekDate());
            manager.delete(MessageInfo.class, whereBuilder);
        } catch (DbException e) {
            LogTools.e("清除消息失败", e);
        }
    }

    /**
     * Each message is matched by contract number, batch status name and lastTimes, so every stored
     * row sharing those three values goes, duplicates included. A null list throws
     * NullPointerException. A DbException stops the loop and returns false, and this method does
     * not undo rows already deleted.
     */
    public boolean deleteMessage(List<MessageInfo> messages) {
        try {
            for (int i = 0; i < messages.size(); i++) {
                WhereBuilder whereBuilder = WhereBuilder
                        .b("hwcontractNo", "=", messages.get(i).getHwcontractNo())
                        .and("batchStatusName", "=", messages.get(i).getBatchStatusName())
                        .and("lastTimes", "=", messages.get(i).getLastTimes());
                manager.delete(MessageInfo.class, whereBuilder);
            }
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses the same three-field match as deleteMessage, but for one message.
     */
    public boolean deleteMessageOnly(MessageInfo message) {
        try {
            WhereBuilder whereBuilder = WhereBuilder
                    .b("hwcontractNo", "=", message.getHwcontractNo())
                    .and("batchStatusName", "=", message.getBatchStatusName())
                    .and("lastTimes", "=", message.getLastTimes());
            manager.delete(MessageInfo.class, whereBuilder);
            return true;
        } catch (DbException e) {
            Log.e(CommonDBHelper.class.getSimpleName(), e.toString());
            return false;
        }
    }

    /**
     * 清除所有消息
     */
    public void clearAllMessage() {
        try {
            LogTools.i("开始清除所有消息");
            manager.deleteAll(MessageInfo.class);
            LogTools.i("清除所有消息完毕");
        } catch (DbException e) {
            LogTools.e("清除消息失败", e);
        }
    }

    /**
     * 查询某个账号的未读消息总数
     */
    public long queryMessageCount(String userName) {
        // Counts rows for the user whose isRead is false; a failure also yields 0, which callers
        // cannot tell apart from no unread messages.
        long count = 0;
        try {
            WhereBuilder whereBuilder = WhereBuilder.b("userName", "=", userName)
                    .and("isRead", "=", false);
            count = manager.count(MessageInfo.class, whereBuilder);
            LogTools.i("未读消息数量：" + count);
        } catch (DbException e) {
            LogTools.e("查询消息数量失败", e);
        }
        return count;
    }

    /**
     * 保存搜索记录
     */
    public void saveSearchHistory(SearchHistoryInfo vo) {
        // Deletes every entry with the same content, whatever its type, then inserts a fresh copy
        // stamped with the current time, so a repeated search moves to the newest date instead of
        // being stored twice.
        try {
            WhereBuilder whereBuilder = WhereBuilder.b("searchContent", "=",
                    vo.getSearchContent());
            manager.delete(SearchHistoryInfo.class, whereBuilder);
            SearchHistoryInfo info = new SearchHistoryInfo();
            info.setSearchContent(vo.getSearchContent());
            info.setSearchDate(DateUtils.getCurrentTime());
            info.setSearchType(vo.getSearchType());
            manager.saveOrUpdate(info);
        } catch (DbException e) {
            LogTools.e("保存搜索历史记录失败", e);
        }
    }

    /**
     * 查询搜索记录
     */
    public List<SearchHistoryInfo> querySearchHistory(String type) {
        List<SearchHistoryInfo> list = null;
        try {
            // At most 10 entries of the given type, sorted on searchDate with the true flag.
            // Returns null on failure.
            Selector selector = Selector.from(SearchHistoryInfo.class)
                    .where("searchType", "=", type)
                    .limit(10).orderBy("searchDate", true);
            list = manager.findAll(selector);
        } catch (DbException e) {
            LogTools.e("查询搜索历史记录失败", e);
        }
        return list;
    }

    /**
     * 清除搜索记录
     */
    public void clearSearchHistory(String type) {
        try {
            WhereBuilder whereBuilder = WhereBuilder.b("searchType", "=", type);
            manager.delete(SearchHistoryInfo.class, whereBuilder);
        } catch (DbException e) {
            LogTools.e("清除消息失败", e);
        }
    }

    /**
     * 保存聊天列表历史记录
     */
    public void saveOnLineListHistory(RecentChatInfo vo) {
        // Removes the row with the same agreement number and coordinator, then inserts a copy of
        // vo. The copy's date is always the current time, so any date already set on vo is
        // discarded.
        try {
            WhereBuilder whereBuilder = WhereBuilder.b("agreementNumber", "=", vo.getAgreementNumber()).
                    and("contractCoordinator", "=", vo.getContractCoordinator());
            manager.delete(RecentChatInfo.class, whereBuilder);
            RecentChatInfo info = new RecentChatInfo();
            info.setContractName(vo.getContractName());
            info.setAgreementNumber(vo.getAgreementNumber());
            info.setContractCoordinator(vo.getContractCoordinator());
            info.setMeName(vo.getMeName());
            info.setLastContent(vo.getLastContent());
            info.setDate(DateUtils.getCurrentTime());
            info.setnTag(vo.getnTag());
            info.setNoReadCount(vo.getNoReadCount());
            info.setServiceName(vo.getServiceName());
            manager.saveOrUpdate(info);
        } catch (DbException e) {
            LogTools.e("保存聊天列表历史记录失败", e);
        }
    }

    public void saveOnLineListHistoryNoNum(RecentChatInfo vo) {
        try {
            // Passes null as the agreementNumber value in the delete match, while the inserted
            // copy still takes vo.getAgreementNumber().
            WhereBuilder whereBuilder = WhereBuilder.b("agreementNumber", "=", null).and("contractCoordinator", "=", vo.getContractCoordinator());
            manager.delete(RecentChatInfo.class, whereBuilder);
            RecentChatInfo info = new RecentChatInfo();
            info.setContractName(vo.getContractName());
            info.setAgreementNumber(vo.getAgreementNumber());
            info.setContractCoordinator(vo.getContractCoordinator());
            info.setMeName(vo.getMeName());
            info.setLastContent(vo.getLastContent());
            info.setDate(DateUtils.getCurrentTime());
            info.setnTag(vo.getnTag());
            info.setNoReadCount(vo.getNoReadCount());
            info.setServiceName(vo.getServiceName());
            manager.saveOrUpdate(info);
        } catch (DbException e) {
            LogTools.e("保存聊天列表历史记录失败", e);
        }
    }

    /**
     * 查询聊天列表
     */
    public List<RecentChatInfo> queryOnLineListHistory(int page) {
        List<RecentChatInfo> list = null;
        try {
            // Pages are 1-based with 10 rows each: page 1 gives offset 0 and page 3 gives offset
            // 20, while page 0 would give offset -10.
            Selector selector = Selector.from(RecentChatInfo.class)
                    .limit(10).offset((page - 1) * 10)
                    .orderBy("date", true);
            list = manager.findAll(selector);
        } catch (DbException e) {
            LogTools.e("查询聊天列表历史记录失败", e);
        }
        return list;
    }

    /**
     * Same paging as queryOnLineListHistory, restricted to one coordinator and to the null
     * agreementNumber value.
     */
    public List<RecentChatInfo> queryOnLineListHistoryNoNum(String contractCoordinator, int page) {
        List<RecentChatInfo> list = null;
        try {
            Selector selector = Selector.from(RecentChatInfo.class)
                    .where("contractCoordinator", "=", contractCoordinator)
                    .and("agreementNumber", "=", null)
                    .limit(10)
                    .offset((page - 1) * 10)
                    .orderBy("date", true);
            list = manager.findAll(selector);
        } catch (DbException e) {
            LogTools.e("查询聊天列表历史记录失败", e);
        }
        return list;
    }

    /**
     * 查询所有聊天列表
     */
    public List<RecentChatInfo> queryAllOnLineListHistory() {
        // Unbounded, unlike the paged query; returns null on failure.
        List<RecentChatInfo> list = null;
        try {
            Selector selector = Selector.from(RecentChatInfo.class)
                    .orderBy("date", true);
            list = manager.findAll(selector);
        } catch (DbException e) {
            LogTools.e("查询所哟聊天列表历史记录失败", e);
        }
        return list;
    }

    /**
     * Returns the first row in date order for the agreement number, or null when nothing matches
     * or the query fails.
     */
    public RecentChatInfo queryOnLineListHistoryToAgreementNumber(String agreementNumber) {
        List<RecentChatInfo> list = null;
        try {
            Selector selector = Selector.from(RecentChatInfo.class)
                    .where("agreementNumber", "=", agreementNumber)
                    .orderBy("date", true);
            list = manager.findAll(selector);
        } catch (DbException e) {
            LogTools.e("查询聊天列表历史记录失败", e);
        }
        return (list == null || list.size() == 0) ? null : list.get(0);
    }


    /**
     * Filters ChatSingleLog on the roomName column and returns the first row in logTime order, or
     * null.
     */
    public ChatSingleLog queryLastMsg(String roomid, Context context) {
        ChatSingleLog list = null;
        List<ChatSingleLog> teams = new ArrayList<>();
        try {
            Selector selector = Selector.from(ChatSingleLog.class)
                    .where("roomName", "=", roomid)
                    .orderBy("logTime", true);
            // The only method that recovers from a null manager by itself, so it also works when
            // getInstance has not run.
            if (manager == null) {
                manager = DBHelper.getManager(context);
            }

            teams = manager.findAll(selector);
            if (teams == null) {
                return list;
            }
            if (teams.size() == 0) return list;
            list = teams.get(0);
        } catch (DbException e) {
            LogTools.e("查询消息失败", e);
        }
        return list;
    }

    /**
     * Deletes ChatSingleLog rows whose roomID column equals the argument; returns false only on
     * DbException.
     */
    public boolean deleteLastMsg(String roomID) {
        try {
            WhereBuilder whereBuilder = WhereBuilder
                    .b("roomID", "=", roomID);
            manager.delete(ChatSingleLog.class, whereBuilder);
            return true;
        } catch (DbException e) {
            Log.e(CommonDBHelper.class.getSimpleName(), e.toString());
            return false;
        }
    }


    /**
     * First row in date order for the coordinator with a null agreementNumber value, or null.
     */
    public RecentChatInfo queryOnLineListHistoryToContractCoordinatorNoNum(String contractCoordinator) {
        List<RecentChatInfo> list = null;
        try {
            Selector selector = Selector.from(RecentChatInfo.class)
                    .where("contractCoordinator", "=", contractCoordinator)
                    .and("agreementNumber", "=", null)
                    .orderBy("date", true);
            list = manager.findAll(selector);
        } catch (DbException e) {
            LogTools.e("查询聊天列表历史记录失败", e);
        }
        return (list == null || list.size() == 0) ? null : list.get(0);
    }

    /**
     * 清除聊天列表历史记录
     */
    public void clearOnLineListHistory() {
        try {
            manager.deleteAll(RecentChatInfo.class);
        } catch (DbException e) {
            LogTools.e("清除聊天列表失败", e);
        }
    }

    /**
     * 保存聊天历史记录
     */
    public void saveOnLineHistory(ChattingRecordsInfo vo) {
        try {
            // saveOrUpdate stores the record as given, with no duplicate check such as the
            // list-history methods do.
            manager.saveOrUpdate(vo);
        } catch (DbException e) {
            LogTools.e("保存聊天历史记录失败", e);
        }
    }

    public void saveGruoupChatInfo(ChatSingleLog vo) {
        try {
            manager.saveOrUpdate(vo);
        } catch (DbException e) {
            LogTools.e("保存聊天历史记录失败", e);
        }
    }

    /**
     * 查询聊天历史记录
     */
    public List<ChatSingleLog> queryChattHistory(int page) {
        // Pages over ChatSingleLog rows from every room, using the same 1-based, 10-row paging as
        // queryOnLineListHistory.
        List<ChatSingleLog> list = null;
        try {
            Selector selector = Selector.from(ChatSingleLog.class)
                    .limit(10).offset((page - 1) * 10)
                    .orderBy("logTime", true);
            list = manager.findAll(selector);
        } catch (DbException e) {
            LogTools.e("查询聊天列表历史记录失败", e);
        }
        return list;
    }

    /**
     * 更改聊天历史记录为未读
     */
    public void saveOnLineHistoryToAgreementNumber(String agreementNumber) {
        // Loads every record for the agreement (page -1), clears each read flag and writes them
        // back in one call; nothing happens if none are found or the lookup failed.
        List<ChattingRecordsInfo> lst = queryOnLineHistory(agreementNumber, -1);
        if (lst != null && lst.size() > 0) {
            for (int i = 0; i < lst.size(); i++) {
                lst.get(i).setRead(false);
            }
            try {
                // Naming isRead limits the update to that column, so the other fields of the
                // loaded rows are not rewritten.
                manager.updateAll(lst, "isRead");
            } catch (DbException e) {
                Log.e(CommonDBHelper.class.getSimpleName(), e.toString());
            }
        }
    }

    /**
     * 查询聊天历史记录，page为-1时查询全部
     */
    public List<ChattingRecordsInfo> queryOnLineHistory(String agreementNumber, int page) {
        List<ChattingRecordsInfo> list = null;
        Selector selector = null;
        try {
            // -1 is the only value that skips paging; any other page below 1 produces a negative
            // offset.
            if (page == -1) {
                selector = Selector.from(ChattingRecordsInfo.class)
                        .where("agreementNumber", "=", agreementNumber)
                        .orderBy("date", true);
            } else {
                selector = Selector.from(ChattingRecordsInfo.class)
                        .where("agreementNumber", "=", agreementNumber)
                        .limit(10)
                        .offset((page - 1) * 10)
                        .orderBy("date", true);
            }
            list = manager.findAll(selector);
        } catch (DbException e) {
            LogTools.e("查询聊天历史记录失败", e);
        }
        return list;
    }

    /**
     * 查询聊天历史记录时间与传入的时间相同的值
     */
    public ChattingRecordsInfo queryOnLineHistoryForTimeDate(String agreementNumber, String timeDate) {
        List<ChattingRecordsInfo> list = null;
        Selector selector = null;
        try {
            // Filters on agreementNumber and on the column named timeDtae, sorts on date with the
            // false flag and keeps only the first match, or returns null.
            selector = Selector.from(ChattingRecordsInfo.class)
                    .where("agreementNumber", "=", agreementNumber)
                    .where("timeDtae", "=", timeDate)
                    .orderBy("date", false);
            list = manager.findAll(selector);
        } catch (DbException e) {
            LogTools.e("查询聊天历史记录失败", e);
        }
        return (list != null && list.size() != 0) ? list.get(0) : null;
    }

    /**
     * 清除聊天历史记录
     */
    public void clearOnLineHistory() {
        try {
            manager.deleteAll(ChattingRecordsInfo.class);
        } catch (DbException e) {
            LogTools.e("清除聊天列表失败", e);
        }
    }

    /**
     * Each log gets idTag "1" when uName equals its toName, otherwise "0"; for example, with uName
     * "a", a log whose toName is "a" is saved with "1". A null uName throws NullPointerException.
     */
    public void saveOnLineHistoryData(List<ChatLogInfo> data, String uName) {
        for (int j = 0; j < data.size(); j++) {
            if (uName.equals(data.get(j).getToName())) {//表示发出
                saveDataToDB(data.get(j), "1");
            } else {//接收
                saveDataToDB(data.get(j), "0");
            }
        }
    }

    public void saveDataToDB(ChatLogInfo info, String sIdTag) {
        // The creation time, a long, is formatted as "yyyy-MM-dd HH:mm:ss" for display, and the
        // raw value is kept separately in servertime.
        String date = DateUtils.parseLongToString(info.getCreationDate(), "yyyy-MM-dd HH:mm:ss");
        ChattingRecordsInfo dataVO = new ChattingRecordsInfo();
        dataVO.setAgreementNumber(info.getOrderId());
        dataVO.setContent(info.getBody());
        dataVO.setDate(date);
        dataVO.setSendStart("1");
        dataVO.setIdTag(sIdTag);
        dataVO.setRead(false);
        dataVO.setServertime(info.getCreationDate());
        saveOnLineHistory(dataVO);
    }

    /**
     * Logs are handled one at a time, so each one reloads the summary row that the previous log
     * saved and the unread counts add up.
     */
    public void saveliveOnLineHistory(List<ChatLogInfo> data) {
        for (int i = 0; i < data.size(); i++) {
            saveLiveData(data.get(i));
        }
    }

    private void saveLiveData(ChatLogInfo info) {
        // Reusing the existing summary row for the order id lets the unread count accumulate: a
        // stored count of 2 becomes 3. A new row starts from whatever getNoReadCount returns for a
        // fresh object.
        RecentChatInfo lineListDataVO = queryOnLineListHistoryToAgreementNumber(info.getOrderId());
        if (lineListDataVO == null) {
            lineListDataVO = new RecentChatInfo();
        }
        String date = DateUtils.parseLongToString(info.getCreationDate(), "yyyy-MM-dd HH:mm:ss");
        int noread = lineListDataVO.getNoReadCount();
        noread++;
        lineListDataVO.setAgreementNumber(info.getOrderId());
        lineListDataVO.setNoReadCount(noread);
        lineListDataVO.setnTag(0);
        lineListDataVO.setLastContent(info.getBody());
        // saveOnLineListHistory overwrites this date with the current time when it stores the
        // summary.
        lineListDataVO.setDate(date);
        lineListDataVO.setContractCoordinator(info.getFromName());
        lineListDataVO.setServiceName(info.getFullName());

        ChattingRecordsInfo dataVO = new ChattingRecordsInfo();
        dataVO.setAgreementNumber(info.getOrderId());
        dataVO.setContent(info.getBody());
        dataVO.setDate(date);
        dataVO.setSendStart("1");
        dataVO.setIdTag("0");
        dataVO.setRead(false);

        // The creation time is stored in preferences before either save, and the saves only log
        // their failures, so the preference advances even if nothing was written.
        AppPreferences.setChatLiveLateDate(info.getCreationDate());

        // The record is saved before the summary. The summary save deletes by agreement number
        // plus coordinator, which is set to fromName here, so an older row with another
        // coordinator is not removed.
        saveOnLineHistory(dataVO);
        saveOnLineListHistory(lineListDataVO);
    }


}
