/*
 * Tracks which bookshelf books have updates and reports them through java.util.Observable. The
 * update task fills the public maps and calls setChanged before notifyObservers, because
 * Observable sends nothing unless a change is marked. clear resets the maps and the flag between
 * checks.
 */
package com.tallatix.android.model;

import java.util.Map;
import java.util.Observable;

/**
 * 书架更新提醒：哪些书有新章节。书有更新时以 bookId 通知观察者
 */
public class UpdateWarnInfo extends Observable {

    /** bookId -> 是否有更新；尚未检查时为 null */
    public Map<String, Boolean> isUpdateList;

    /** bookId -> 服务端返回的更新书籍信息 */
    public Map<String, BookInfo> updateBookInfo;

    /** 本次检查是否仍在记录更新 */
    public boolean isUpdate;

    /** 公开给更新任务，以便在 notifyObservers 前标记变化 */
    @Override
    public synchronized void setChanged() {
        super.setChanged();
    }

    /** 清空更新记录和观察者，对象本身继续使用 */
    public void clear() {
        // The maps may never have been created, hence the null checks. clear empties them but
        // never allocates them.
        if (isUpdateList != null) {
            isUpdateList.clear();
        }
        if (updateBookInfo != null) {
            updateBookInfo.clear();
        }
        isUpdate = false;
        // Observers are dropped too, so anyone still interested must register again after clear.
        deleteObservers();
    }
}
