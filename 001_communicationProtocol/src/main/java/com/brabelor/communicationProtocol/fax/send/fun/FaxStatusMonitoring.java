/*
 * Tracks faxes that are still being sent until their final status is stored. Callers get the
 * single, lazily created instance and hand it pairs of a send record and its fax server. The first
 * getInstance call also starts a background thread that takes these pairs from an unbounded queue
 * in batches and starts a new query thread for each batch. Each query thread asks the
 * server-specific IFaxSendUtil for status about once a second, writes final states through the
 * DAO, and drops finished entries; entries still pending after the configured timeout are marked
 * as failed. cp.properties is read again for every batch, so edits apply to later batches.
 */
package com.brabelor.communicationProtocol.fax.send.fun;

import com.brabelor.communicationProtocol.fax.send.dao.FastFaxSendDao;
import com.brabelor.communicationProtocol.fax.send.dao.FastFaxSendSqlBuilder;
import com.brabelor.communicationProtocol.support.fax.pojo.FaxSendInfo;
import com.brabelor.communicationProtocol.support.fax.server.pojo.BaseFaxServerInfo;
import com.brabelor.communicationProtocol.support.fax.server.pojo.EastFaxServerInfo;
import com.brabelor.communicationProtocol.support.fax.server.pojo.TraFaxServerInfo;
import com.brabelor.communicationProtocol.support.fax.server.pojo.WaveFaxServerInfo;
import com.brabelor.communicationProtocol.support.fax.state.enums.SendStatus;
import com.brabelor.communicationProtocol.support.fax.state.pojo.FastFaxState;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.db.DbPoolFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 传真状态及时监控
 *
 */
public class FaxStatusMonitoring {
    /**
     * 日志对象
     */
    private Logger logger = LogManager.getLogger(FaxStatusMonitoring.class);
    /**
     * 监控队列
     */
    private BlockingQueue<Entry<FaxSendInfo, BaseFaxServerInfo>> queue = new LinkedBlockingQueue<Entry<FaxSendInfo, BaseFaxServerInfo>>();
    /**
     * 单例对象
     */
    private volatile static FaxStatusMonitoring instance = null;
    /**
     * 数据库操作对象
     */
    private FastFaxSendDao dao = null;

    /**
     * 构造函数,实例化dao对象,并且开启监控线程
     */
    private FaxStatusMonitoring() {
        // The DAO uses the framework's shared connection pool. The monitor thread started next has
        // no exit condition in its loop, so it keeps running once started.
        dao = new FastFaxSendDao(DbPoolFactory.getInstance().getPool(), new FastFaxSendSqlBuilder());
        MonitorThread monThread = new MonitorThread();
        monThread.setName("FAX_STATUS_MONITOR-THREAD");
        monThread.start();
    }

    /**
     * 获取 FaxStatusMonitoring 单例
     *
     * @return FaxStatusMonitoring 单例对象
     */
    public static FaxStatusMonitoring getInstance() {
        // Double-checked locking: the volatile field publishes a fully constructed instance to
        // other threads. The second null check inside the lock stops two threads that both passed
        // the first check from each creating an instance and starting a second monitor thread.
        if (instance == null) {
            synchronized (FaxStatusMonitoring.class) {
                if (instance == null) {
                    instance = new FaxStatusMonitoring();
                }
            }
        }
        return instance;
    }

    /**
     * 添加监控信息
     *
     * @param msg 待监控的传真发送信息及其传真服务器信息
     */
    public void addMonitor(Entry<FaxSendInfo, BaseFaxServerInfo> msg) {
        // The queue is an unbounded LinkedBlockingQueue, so add neither blocks nor fails for lack
        // of capacity.
        queue.add(msg);
    }

    /**
     * 监控线程
     */
    private class MonitorThread extends Thread {

        public void run() {
            while (true) {
                try {
                    //从队列中获取需要监控的传真信息
                    Entry<FaxSendInfo, BaseFaxServerInfo> entry = queue.take();
                    //再从队列中最多取10条任务一并监控
                    List<Entry<FaxSendInfo, BaseFaxServerInfo>> moniList = new ArrayList<Entry<FaxSendInfo, BaseFaxServerInfo>>();
                    // take blocks until at least one entry exists; drainTo then adds up to 10 more
                    // without waiting, so a batch holds 1 to 11 entries. With 15 entries queued
                    // after take, 10 join this batch and the other 5 wait for the next loop.
                    moniList.add(entry);
                    if (queue.size() > 0) {
                        queue.drainTo(moniList, 10);
                    }

                    //执行查询任务
                    QueryThread queryThread = new QueryThread(moniList);
                    queryThread.setName("QueryFaxStatusThread");
                    queryThread.start();
                } catch (InterruptedException e) {
                    // Both catches log and continue the loop, so an interrupt does not stop the
                    // monitor.
                    logger.log(e.getMessage(), e);
                } catch (Exception e) {
                    logger.log(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * 查询线程
     */
    private class QueryThread extends Thread {
        /**
         * 传真发送操作对象Map<传真服务器,操作对象>
         */
        private Map<String, IFaxSendUtil> utilMap = new HashMap<String, IFaxSendUtil>();
        /**
         * 待监控的传真信息
         */
        private List<Entry<FaxSendInfo, BaseFaxServerInfo>> monitorInfoList = null;

        /**
         * 构造函数
         *
         * @param ordList 待监控的传真信息
         */
        public QueryThread(List<Entry<FaxSendInfo, BaseFaxServerInfo>> ordList) {
            // run modifies this list in place, removing entries as they finish.
            this.monitorInfoList = ordList;
        }

        /**
         * 读取cp.properties配置文件中的超时参数
         */
        private int readTimeOut() {
            // Falls back to 300 when cp.properties is absent, the key is missing or the value is
            // not an integer: parseInt throws, the catch swallows it, and timeout keeps its
            // default. The number counts polling passes, each followed by a one-second sleep.
            int timeout = 300;
            FileStorePathUtil fs = new FileStorePathUtil("YSSCP");
            File file = new File(fs.getFilePath() + "cp.properties");
            if (file.exists()) {
                Properties p = new Properties();
                try (InputStream in = new FileInputStream(file)) {
                    p.load(in);
                    String timeoutStr = p.getProperty("eastFaxTimeOut");
                    timeout = Integer.parseInt(timeoutStr);
                } catch (Exception e) {
                }
            }
            return timeout;
        }

        /**
         * 读取cp.properties配置文件中的 userMonitor 参数
         */
        private boolean readUserMonitor() {
            // Monitoring stays on unless the property is exactly the text "false"; any other
            // value, a missing file or a read error leaves it true.
            boolean userMonitor = true;
            FileStorePathUtil fs = new FileStorePathUtil("YSSCP");
            File file = new File(fs.getFilePath() + "cp.properties");
            if (file.exists()) {
                Properties p = new Properties();
                try (InputStream in = new FileInputStream(file)) {
                    p.load(in);
                    String userMonitorStr = p.getProperty("userMonitor");
                    if (!StringUtil.IsNullOrEmpty(userMonitorStr) && userMonitorStr.equals("false")) {
                        userMonitor = false;
                    }
                } catch (Exception e) {
                }
            }
            return userMonitor;
        }

        public void run() {
            boolean userMonitor = readUserMonitor();
            if (!userMonitor) {
                // With monitoring off, the batch is discarded with no database update, so those
                // records keep the status they already had.
                monitorInfoList.clear();
                return;
            }
            int timeout = readTimeOut();
            /**
             * 记录监控次数,当传真状态查询超过超时时间（默认300秒）时，自动中断
             */
            int count = 0;
            // count holds completed passes. With the default of 300, an entry still pending after
            // 300 passes is failed, which takes at least 300 seconds because every pass sleeps one
            // second besides its queries.
            while (monitorInfoList.size() > 0) {
                int size = monitorInfoList.size();
                // size is read once and lowered together with i on every removal, so the element
                // shifted into slot i is checked next and the loop never reads past the end of the
                // shrunken list.
                for (int i = 0; i < size; i++) {
                    Entry<FaxSendInfo, BaseFaxServerInfo> entry = monitorInfoList.get(i);
                    FaxSendInfo sendInfo = entry.getKey();
                    //不是发送中，则直接移除
                    if (!"SENDING".equals(sendInfo.getC_SEND_STATUS())) {
                        // Entries whose record status is not the exact text "SENDING" are dropped
                        // without a query or an update.
                        monitorInfoList.remove(i);
                        i--;
                        size--;
                        continue;
                    }
                    BaseFaxServerInfo serverInfo = entry.getValue();
                    //查询发送状态,成功和失败则移除,否则一直监控下去
                    try {
                        FastFaxState state = null;
                        try {
                            // getUtil is called inside this inner try, so an unsupported server
                            // type also ends up as a FAIL state here.
                            state = this.getUtil(entry.getValue()).queryState(sendInfo.getC_FAX_ID(), serverInfo);
                        } catch (Exception e) {
                            //查询异常，状态置为失败
                            state = new FastFaxState();
                            // A FAIL state built here takes the else branch below, so one failed
                            // query is written to the database and ends monitoring of that entry.
                            state.setStatus(SendStatus.FAIL);
                            state.setC_DESC(e.getMessage());
                            logger.log("查询状态失败：" + e.getMessage(), e);
                        }
                        // A null result, NULL or SENDING counts as still pending, and the entry
                        // stays in the list until count reaches timeout.
                        if (state == null || state.getStatus() == SendStatus.NULL || state.getStatus() == SendStatus.SENDING) {
                            //达到超时时间,更新为失败
                            if (count >= timeout) {
                                if (state == null) {
                                    state = new FastFaxState();
                                }
                                // On timeout the state is forced to FAIL with a description that
                                // names the timeout in seconds, stored, and the entry removed.
                                state.setStatus(SendStatus.FAIL);
                                state.setC_DESC("查询状态超时！(" + timeout + "s)");
                                dao.updateSendInfo(sendInfo, state);
                                monitorInfoList.remove(i);
                                i--;
                                size--;
                            }
                        } else {
                            //更新发送任务信息
                            dao.updateSendInfo(sendInfo, state);
                            monitorInfoList.remove(i);
                            i--;
                            size--;
                        }
                    } catch (Exception e) {
                        // Reached when updateSendInfo throws; the entry was not removed, so it is
                        // queried again on the next pass.
                        logger.log("查询状态失败：" + e.getMessage(), e);
                    }
                }
                // count grows once per pass over the whole list, not once per entry.
                count++;
                sleepMills(1000);
            }
        }

        /**
         * 睡眠时间
         *
         * @param mills 睡眠时间（毫秒）
         */
        private void sleepMills(long mills) {
            try {
                // An interrupted sleep is ignored, so that pause simply ends early.
                Thread.sleep(mills);
            } catch (Exception e) {
            }
        }

        /**
         * 获取传真发送操作对象
         *
         * @param serverInfo 传真服务器信息
         * @return 传真发送操作对象
         */
        private IFaxSendUtil getUtil(BaseFaxServerInfo serverInfo) {
            // Utils are cached by the concrete server-info class name within this thread only. The
            // instanceof chain picks the implementation, and a server type outside the three known
            // ones throws before anything is cached.
            String name = serverInfo.getClass().getName();
            if (!utilMap.containsKey(name)) {
                IFaxSendUtil util = null;
                if (serverInfo instanceof WaveFaxServerInfo) {
                    util = new WaveFaxSendUtil();
                } else if (serverInfo instanceof EastFaxServerInfo) {
                    util = new EastFaxSendUtil();
                } else if (serverInfo instanceof TraFaxServerInfo) {
                    util = new TraFaxSendUtil();
                } else {
                    throw new RuntimeException("未配置或未启用传真服务器信息");
                }
                utilMap.put(name, util);
            }
            return utilMap.get(name);
        }
    }
}
