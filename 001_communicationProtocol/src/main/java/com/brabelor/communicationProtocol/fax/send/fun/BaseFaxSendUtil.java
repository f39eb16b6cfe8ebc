/*
 * Shared base for the fax-send implementations. It builds the FaxSendInfo record that is stored
 * for each outgoing fax, and it copies source files into a storage folder kept for each fax.
 * Subclasses get a logger bound to their own runtime class. They also get a FastFaxSendDao, which
 * starts as null and must be injected through setSendDao before any database work.
 */
package com.brabelor.communicationProtocol.fax.send.fun;

import com.brabelor.communicationProtocol.fax.send.dao.FastFaxSendDao;
import com.brabelor.communicationProtocol.support.fax.pojo.FaxSendInfo;
import com.brabelor.communicationProtocol.support.fax.policy.pojo.BaseFaxPolicy;
import com.brabelor.communicationProtocol.support.fax.server.pojo.BaseFaxServerInfo;
import com.brabelor.communicationProtocol.support.fax.state.enums.SendStatus;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.framework.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 抽象传真发送基础类
 *
 */
public abstract class BaseFaxSendUtil implements IFaxSendUtil {

    /**
     * getClass() returns the concrete subclass, so log entries carry the subclass name, not this
     * abstract base.
     */
    protected Logger logger = LogManager.getLogger(this.getClass());

    /**
     * Stays null until setSendDao is called; nothing here creates a default.
     */
    protected FastFaxSendDao dao = null;

    /**
     * 设置数据库操作对象
     *
     * @param dao 数据库操作对象
     */
    public void setSendDao(FastFaxSendDao dao) {
        this.dao = dao;

    }

    /**
     * 新建 FaxSendInfo
     *
     * @param id          传真id
     * @param faxPolicy   传真策略
     * @param files       发送文件
     * @param serviceInfo 传真服务器信息
     * @return 传真发送信息
     * @throws Exception 新建 FaxSendInfo 异常
     */
    public FaxSendInfo newSendInfo(String id, BaseFaxPolicy faxPolicy, List<String> files, BaseFaxServerInfo serviceInfo) throws Exception {
        FaxSendInfo sendInfo = new FaxSendInfo();
        sendInfo.setId(id);
        // Number, extension, function code, phone and e-mail are copied one to one from the
        // policy, so a null in the policy stays null in the record.
        sendInfo.setC_FAX_NUM(faxPolicy.getC_FAX_NUM());
        sendInfo.setC_FAX_NUM_EXT(faxPolicy.getC_FAX_NUM_EXT());
        sendInfo.setC_FUN_CODE(faxPolicy.getC_FUN_CODE());
        sendInfo.setC_PHONE(faxPolicy.getC_PHONE());
        sendInfo.setC_EMAIL(faxPolicy.getC_EMAIL());
        // All file paths go into one field with ';' as separator, so a list of two files becomes a
        // single string holding both.
        sendInfo.setC_FILES(StringUtil.join(files, ";"));
        // The modifier is the user logged into the current framework context, and the timestamp
        // uses the yyyy-MM-dd HH:mm:ss pattern.
        sendInfo.setModifier(YssContextFactory.getInstance().getLogInfo().getLoggingUserCode());
        sendInfo.setModifyDate(DateUtil.getNow("yyyy-MM-dd HH:mm:ss"));
        // New records start in the sending state, which is the state the status monitor keeps
        // polling until a final one is stored.
        sendInfo.setC_SEND_STATUS(SendStatus.SENDING.toString());
        sendInfo.setC_FAX_SERVER_TYPE(serviceInfo.getC_SERVER_TYPE());

        return sendInfo;
    }

    /**
     * 复制文件
     *
     * @param id       传真id
     * @param filePath 文件路径
     * @throws IOException 复制文件异常
     */
    public void copyFile(String id, String filePath) throws IOException {
        File src = new File(filePath);
        // The target folder is built from the fax id under YSSCP/FAX, so files of different faxes
        // stay apart; the copy keeps the source file name.
        FileStorePathUtil storePathUtil = new FileStorePathUtil("YSSCP/FAX/" + id);
        String desPath = storePathUtil.getFilePath() + src.getName();
        File des = new File(desPath);
        FileUtil.copyFile(src, des, true);
    }
}
