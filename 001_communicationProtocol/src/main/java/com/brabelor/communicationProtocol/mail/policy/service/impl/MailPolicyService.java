/*
 * Serves mail sending policies, keyed by function code, through one MailPolicyDao built on the
 * shared database pool. Many methods first resolve a policy type id to its POJO class through
 * PojoLoader in the CP app, call the DAO, and wrap any failure in ServiceException. Paged queries
 * combine DAO rows and a total count with the list columns configured for a menu in the app
 * context. Copying runs a query and then an insert for each policy type that the source function
 * code has.
 */
package com.brabelor.communicationProtocol.mail.policy.service.impl;

import com.brabelor.communicationProtocol.mail.policy.dao.MailPolicyDao;
import com.brabelor.communicationProtocol.mail.policy.dao.MailPolicySqlBuilder;
import com.brabelor.communicationProtocol.support.constant.CPConstant;
import com.brabelor.communicationProtocol.support.mail.policy.pojo.BaseMailPolicy;
import com.brabelor.communicationProtocol.support.mail.policy.service.IMailPolicyService;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.mvc.pojo.PojoLoader;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.mvc.pojo.sysinit.ListHeadDtl;
import com.brabelor.mvc.returninfo.ReturnInfoGenerator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邮件发送规则服务实现
 */
public class MailPolicyService extends ServiceBus<MailPolicyService> implements
		IMailPolicyService {
	/**
	 * Holds the same instance as the inherited dao field, kept under its own type so the
	 * policy-specific DAO queries can be called directly.
	 */
	private MailPolicyDao serviceDao = null;

	/**
	 * 构造函数
	 * 
	 * @throws Exception
	 */
	public MailPolicyService() throws Exception {
		this.serviceDao = new MailPolicyDao(DbPoolFactory.getInstance()
				.getPool(), new MailPolicySqlBuilder());
		// Points the inherited dao field at this DAO, so base-class code that uses dao works on
		// the same pool and SQL builder.
		this.dao = this.serviceDao;
	}

	public String getDay(String date, String offset, String hdayCode,
			String hdayType) throws Exception {
		return this.serviceDao.getDay(date, offset, hdayCode, hdayType);
	}

	public String saveDelRecord(List<BasePojo> saveList) {
		return "Success";
	}

	/**
	 * For each policy type the source code has, this loads every row unpaged (the page is null),
	 * filtered only by C_FUN_CODE, then switches the rows to the target code and inserts them. If
	 * the source has no types, nothing is copied, and the save message is still returned. The cast
	 * requires each policy POJO class to extend BaseMailPolicy.
	 */
	public String copyPolicyByFunCode(String fromFunCode, String toFunCode)
			throws Exception {
		HashMap<String, Object> paraMap = new HashMap<String, Object>();
		// One filter map serves every policy type, since only the function code is filtered.
		paraMap.put("C_FUN_CODE", fromFunCode);
		// 每种策略类型的基础属性与扩展属性一并读出，改为新功能代码后插入（新ID）
		for (String className : this.serviceDao.getPolicyClassNames(fromFunCode)) {
			Class<?> dataClass = PojoLoader.getPojoClassByIdAndAppCode(className, CPConstant.CP_APP_CODE);
			List<BasePojo> policies = this.serviceDao.queryByConditionPage(paraMap, null, dataClass);
			for (BasePojo policy : policies) {
				((BaseMailPolicy) policy).setC_FUN_CODE(toFunCode);
			}
			this.serviceDao.insert(policies);
		}
		return ReturnInfoGenerator.getSaveOKStr(menuId);
	}

	@SuppressWarnings("unchecked")
	public QueryRes queryByCondition(HashMap<String, Object> parameterMap,
			PageInation page) {
		List<HeadKey> extHeadKeyList = null;
		
		// Optional extra list columns arrive as a JSON array of HeadKey. If the key is absent or
		// its value is empty, they stay null and only the menu's own columns are used.
		if (parameterMap.containsKey("EXT_LISTHEADLIST")) {
	      String listHeadListJson = (String)parameterMap.get("EXT_LISTHEADLIST");

	      if (!StringUtil.IsNullOrEmpty(listHeadListJson)) {
	        extHeadKeyList = JsonUtil.toList(listHeadListJson, HeadKey.class);
	      }
		}

	    String extMenuId = this.menuId;
	    // The menu id reported back defaults to this service's menuId and can be overridden by
	    // C_MENU_ID. The column layout below still comes from this.menuId.
	    if (parameterMap.containsKey("C_MENU_ID")) {
	      extMenuId = (String)parameterMap.get("C_MENU_ID");
	    }
	    
		QueryRes queryRes = new QueryRes();
		String classString = "";
		int recCount = 0;
		List<BasePojo> dataList = null;
		try {
			// String.valueOf turns a missing dataClass into the text "null", which is then passed
			// to the POJO lookup as an id.
			classString = String.valueOf(parameterMap.get("dataClass"));
			Class<?> dataClass = PojoLoader.getPojoClassByIdAndAppCode(classString, CPConstant.CP_APP_CODE);
			if (page == null) {
				// With no page supplied, default paging is used, so both the list query and the
				// count below run with a page.
				page = getDefaultPageInation();
			}
			dataList = query(parameterMap, page, dataClass);
			// The count uses the same filters without paging and gives the total that
			// fillResultObject stores in the page.
			recCount = this.serviceDao.queryByConditionCount(parameterMap, dataClass);
			fillResultObject(queryRes, dataList, recCount, page, this.menuId,extHeadKeyList);
	      // Replaces the menu id that fillResultObject has just set, so a caller-supplied
	      // C_MENU_ID wins.
	      queryRes.setMenuId(extMenuId);
			return queryRes;
		} catch (Exception ex) {
			if (ex instanceof YssRuntimeException) {
				throw (ServiceException) ex;
			}
			logger.log(ex.getMessage());
			throw new ServiceException(ex);
		}
	}

	/**
	 * Returns the unpaged row count for the filters in paraMap as a decimal string; for example,
	 * 12 matching rows give "12".
	 */
	public String queryDataTotal(HashMap<String, Object> paraMap) {
		String classString = String.valueOf(paraMap.get("dataClass"));
		Class<?> dataClass = null;
		try {
			dataClass = PojoLoader.getPojoClassByIdAndAppCode(classString, CPConstant.CP_APP_CODE);
			return String
					.valueOf(this.serviceDao.queryByConditionCount(paraMap, dataClass));
		} catch (Exception e) {
			throw new ServiceException("查询失败:" + e.getMessage(), e);
		}
	}

	// 列头
	protected void fillResultObject(QueryRes queryRes,
			List<BasePojo> poList, int countAll, PageInation p, String menuId,
	        List<HeadKey> extHeadKeyList) throws Exception {
		// The column layout is the list head registered for menuId in the context of this bundle's
		// app, not necessarily the CP app.
		ListHeadDtl lhd = null;
		Context ctx = YssContextFactory.getInstance().getAppContext(bundleContext.getAppCode());
		lhd = ctx.getListHeadMap(menuId);
		
		List<HeadKey> headKeyList = lhd.getHeadKeyList();
	    
	    if ((extHeadKeyList != null) && (extHeadKeyList.size() > 0)) {
	      // Extra columns come first: extra columns [A] with menu columns [X, Y] give [A, X, Y].
	      // addAll appends to the caller's extHeadKeyList itself rather than to a copy.
	      extHeadKeyList.addAll(headKeyList);
	      queryRes.setHeadKeyList(extHeadKeyList);
	    } else {
	      queryRes.setHeadKeyList(headKeyList);
	    }

	    queryRes.setDataList(poList);
	    // A null page becomes a blank PageInation with no total; only a supplied page gets
	    // countAll as its total.
	    if (p == null)
	      p = new PageInation();
	    else {
	      p.setTotalNum(countAll);
	    }
	    queryRes.setPage(p);
	    setShowConvertAssemble(queryRes);

	    queryRes.setOperRes("Success");
	    queryRes.setMenuId(menuId);
	}

	@SuppressWarnings("unchecked")
	public List<String> getAllValueByPropName(String funCode, String propName) {
		return this.serviceDao.getAllValueByPropName(funCode, propName);
	}

	@SuppressWarnings("unchecked")
	public List<String> getAllValueByPropName(String funCode, String propName, String dataClass) {
		Class<?> po = null;
		
		try {
			// The class is resolved only to check that dataClass maps to a POJO in the CP app; the
			// DAO still receives the id string. A missing class raises ServiceException, which the
			// catch below wraps again with the same prefix.
			po = PojoLoader.getPojoClassByIdAndAppCode(dataClass, CPConstant.CP_APP_CODE);
			if (po == null) {
				throw new ServiceException("查询失败：未找到"+dataClass+"对应的pojo");
			}
			return this.serviceDao.getAllValueByPropName(funCode, propName, dataClass);
		} catch (Exception e) {
			throw new ServiceException("查询失败:" + e.getMessage(), e);
		}
	}

	public List<BaseMailPolicy> getPoliciesByFunAndPropInfo(String funCode,
			String dataClass, String propName, List<String> valueList) {
		Class<?> po = null;
		
		try {
			// Unlike the three-argument getAllValueByPropName, this method and the two below pass
			// the resolved class itself to the DAO.
			po = PojoLoader.getPojoClassByIdAndAppCode(dataClass, CPConstant.CP_APP_CODE);
			return this.serviceDao.getPoliciesByFunAndPropInfo(funCode, po, propName,valueList);
		} catch (Exception e) {
			throw new ServiceException("查询失败:" + e.getMessage(), e);
		}
	}

	public List<BaseMailPolicy> getPoliciesByFuncAndExtInfo(String funCode,
			String dataClass, Map<String, Object> extMap) {
		Class<?> po = null;
		
		try {
			po = PojoLoader.getPojoClassByIdAndAppCode(dataClass, CPConstant.CP_APP_CODE);
			return this.serviceDao.getPoliciesByFuncAndExtInfo(funCode, po, extMap);
		} catch (Exception e) {
			throw new ServiceException("查询失败:" + e.getMessage(), e);
		}
	}

	public List<BaseMailPolicy> getPoliciesByFunCode(String funCode,
			String dataClass) {
		Class<?> po = null;
		
		try {
			po = PojoLoader.getPojoClassByIdAndAppCode(dataClass, CPConstant.CP_APP_CODE);
			return this.serviceDao.getPoliciesByFunCode(funCode, po);
		} catch (Exception e) {
			throw new ServiceException("查询失败:" + e.getMessage(), e);
		}
	}

	@SuppressWarnings("unchecked")
	public List<String> getRelaPortsByReportCode(String reportCode) {
		try {
			return this.serviceDao.getRelaPortsByReportCode(reportCode);
		} catch (Exception e) {
			throw new ServiceException("查询失败:" + e.getMessage(), e);
		}
	}
}
