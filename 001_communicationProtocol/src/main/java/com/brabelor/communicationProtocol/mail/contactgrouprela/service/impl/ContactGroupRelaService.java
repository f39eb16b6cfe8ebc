/*
 * Delegates contact-group relation reads to ContactGroupRelaDao and replaces a group's relation
 * rows on update. The constructor builds the DAO on the communication module's pool. It also
 * stores the DAO in the inherited dao field, so base methods such as insert write through the same
 * object.
 */
package com.brabelor.communicationProtocol.mail.contactgrouprela.service.impl;

import com.brabelor.communicationProtocol.activator.CommunicationActivator;
import com.brabelor.communicationProtocol.mail.contactgrouprela.dao.ContactGroupRelaDao;
import com.brabelor.communicationProtocol.mail.contactgrouprela.dao.ContactGroupRelaSqlBuilder;
import com.brabelor.communicationProtocol.support.mail.contactgrouprela.pojo.ContactGroupRela;
import com.brabelor.communicationProtocol.support.mail.contactgrouprela.service.IContactGroupRelaService;
import com.brabelor.communicationProtocol.support.mail.contacts.pojo.Contacts;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.mvc.pojo.sysinit.ListHeadDtl;
import com.brabelor.mvc.returninfo.ReturnInfoGenerator;

import java.util.List;

public class ContactGroupRelaService extends ServiceBus<ContactGroupRelaService> implements IContactGroupRelaService {
    private ContactGroupRelaDao serviceDao = null;
    String portGroupMenuId = "contactGroup";

    public ContactGroupRelaService() throws Exception {
        // The builder must be a ContactGroupRelaSqlBuilder, because the DAO constructor casts to
        // that type.
        this.serviceDao = new ContactGroupRelaDao(YssDbPoolFactory.getInstance().getDbPool(CommunicationActivator.class),
                new ContactGroupRelaSqlBuilder());
        this.dao = this.serviceDao;
    }

    public List<String> querySelectedContactEmailList(String c_group_code) {
        return this.serviceDao.querySelectedContactEmailList(c_group_code);
    }

    /**
     * Takes the list header from the "portfolio_A" definition. On any failure the result carries
     * only OperRes "Fault", and the data and headers stay unset.
     */
    public QueryRes querySelectedContact(String c_group_code) {
        QueryRes queryRes = new QueryRes();
        try {
            List<BasePojo> dataList = this.serviceDao.querySelectedPortList(c_group_code);

            ListHeadDtl listHeadInfo = YssContextFactory.getInstance()
                    .getAppContext(CommunicationActivator.class)
                    .getListHeadMap("portfolio_A");
            List<HeadKey> headKeyList = listHeadInfo.getHeadKeyList();

            queryRes.setDataList(dataList);
            queryRes.setHeadKeyList(headKeyList);
            queryRes.setOperRes("Success");
            queryRes.setMenuId("portfolio_A");
        } catch (Exception ex) {
            logger.log("联系人群组模块：根据群组代码查询组合失败", ex);
            queryRes.setOperRes("Fault");
        }

        return queryRes;
    }

    /**
     * Replaces the group's members: it deletes every row for the first pojo's group code, then
     * inserts the whole list, so every pojo is expected to share that code. The delete commits on
     * its own connection before insert runs. A null or empty list, or a null first element, skips
     * the delete, but insert is still called.
     */
    public String updateById(List<BasePojo> pojoList) {
        if ((pojoList != null) && (!pojoList.isEmpty()) && (pojoList.get(0) != null)) {
            String groupCode = ((ContactGroupRela) pojoList.get(0)).getC_GROUP_CODE();
            this.serviceDao.deleteByGroupCode(groupCode);
        }

        insert(pojoList);
        return ReturnInfoGenerator.getUpdateOKStr(this.menuId);
    }

    public List<Contacts> querySelectContacts(String groupCode) {
        return this.serviceDao.querySelectContacts(groupCode);
    }
}
