/*
 * Serves fax policy requests on top of the framework ServiceBus. It resolves a data-class id to a
 * pojo class and delegates reads and writes to a FaxPolicyDao built over FaxPolicySqlBuilder. It
 * then turns results into the framework's result objects and message strings. Queries count first,
 * then fetch a page, and fillResultObject adds the list headers and paging. The delete and audit
 * paths rethrow framework runtime exceptions and wrap any other failure in ErrorMessageException
 * with a ReturnInfoGenerator message.
 */
package com.brabelor.communicationProtocol.fax.policy.service.impl;

import com.brabelor.communicationProtocol.fax.policy.dao.FaxPolicyDao;
import com.brabelor.communicationProtocol.fax.policy.dao.FaxPolicySqlBuilder;
import com.brabelor.communicationProtocol.support.constant.CPConstant;
import com.brabelor.communicationProtocol.support.fax.policy.pojo.BaseFaxPolicy;
import com.brabelor.communicationProtocol.support.fax.policy.service.IFaxPolicyService;
import com.brabelor.framework.api.common.co.AuditableParamPojo;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.ErrorMessageException;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.mvc.MvcConstant;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.mvc.pojo.PojoLoader;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.mvc.pojo.sysinit.ListHeadDtl;
import com.brabelor.mvc.returninfo.ReturnInfoGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FaxPolicyService extends ServiceBus<FaxPolicyService> implements
		IFaxPolicyService {
	/**
	 * Holds the same instance as the inherited dao field set in the constructor; this typed field
	 * is used for the out-id and policy lookup calls.
	 */
	private FaxPolicyDao svcDao = null;

	public FaxPolicyService() {
		svcDao = new FaxPolicyDao(DbPoolFactory.getInstance().getPool(),
				new FaxPolicySqlBuilder());
		this.dao = svcDao;
	}

	@Override
	public QueryRes queryByCondition(HashMap<String, Object> paraMap,
			PageInation page) {
		List<HeadKey> extHeadKeyList = null;
		// An optional JSON list of extra header keys. When present and non-empty, these keys go in
		// front of the menu's own headers in the result.
		if (paraMap.containsKey("EXT_LISTHEADLIST")) {
			String listHeadListJson = (String) paraMap
					.get("EXT_LISTHEADLIST");
			if (!StringUtil.IsNullOrEmpty(listHeadListJson)) {
				extHeadKeyList = JsonUtil.toList(listHeadListJson, HeadKey.class);
			}
		}
		// Headers are looked up by the field menuId, but the returned menu id is C_MENU_ID when
		// the request gives one, because it is set after fillResultObject.
		String extMenuId = menuId;
		if (paraMap.containsKey("C_MENU_ID")) {
			extMenuId = (String) paraMap.get("C_MENU_ID");
		}
		QueryRes queryRes = new QueryRes();
		String classString = "";
		int recCount = 0;
		Class<?> clazz = null;
		List<BasePojo> dataList = null;
		try {
			// A missing dataClass becomes the text "null" here and is passed on to PojoLoader as
			// such.
			classString = String.valueOf(paraMap.get("dataClass"));
			clazz = PojoLoader.getPojoClassByIdAndAppCode(classString,
					CPConstant.CP_APP_CODE);
			// Without a page, the default pagination is used, so the result is still paged and
			// carries its total.
			if (page == null) {
				page = getDefaultPageInation();
			}
			// Counted on a copy first, as the query takes the extension conditions out of paraMap.
			recCount = svcDao.queryByConditionCount(new HashMap<String, Object>(paraMap), clazz);
			dataList = query(paraMap, page, clazz);
			fillResultObject(queryRes, dataList, recCount, page, menuId,
					extHeadKeyList);
			queryRes.setMenuId(extMenuId);
			return queryRes;
		} catch (Exception e) {
			// Framework runtime exceptions pass through unchanged; anything else is logged and
			// wrapped in ServiceException.
			if (e instanceof YssRuntimeException) {
				throw (ServiceException) e;
			} else {
				logger.log(e.getMessage());
				throw new ServiceException(e);
			}
		}
	}

	/**
	 * Counts the matching rows for the dataClass and returns the number as text, for example 42
	 * becomes "42". Unlike queryByCondition, it passes paraMap itself rather than a copy.
	 */
	public String queryDataTotal(HashMap<String, Object> paraMap) {
		String classString = String.valueOf(paraMap.get("dataClass"));
		Class<?> clazz = null;
		try {
			clazz = PojoLoader.getPojoClassByIdAndAppCode(classString,
					CPConstant.CP_APP_CODE);

			return String
					.valueOf(svcDao.queryByConditionCount(paraMap, clazz));
		} catch (Exception e) {
			throw new ServiceException("查询失败:" + e.getMessage(), e);
		}
	}

	protected void fillResultObject(QueryRes res, List<BasePojo> resultList,
			int countAll, PageInation page, String menuId,
			List<HeadKey> extHeadKeyList) throws Exception {
		ListHeadDtl headInfo = null;
		// Headers come from the list-head map of this bundle's app context, keyed by menuId.
		Context context = YssContextFactory.getInstance().getAppContext(
				bundleContext.getAppCode());
		headInfo = context.getListHeadMap(menuId);
		List<HeadKey> headKeyList = headInfo.getHeadKeyList();
		if (extHeadKeyList != null && extHeadKeyList.size() > 0) {
			// Adds to the caller's list in place, so the result uses that list with the extra keys
			// first and the menu's keys after.
			extHeadKeyList.addAll(headKeyList);
			res.setHeadKeyList(extHeadKeyList);
		} else {
			res.setHeadKeyList(headKeyList);
		}
		res.setDataList(resultList);
		// A page given here receives the total count; a null page is replaced by a new PageInation
		// without one.
		if (page == null) {
			page = new PageInation();
		} else {
			page.setTotalNum(countAll);
		}
		res.setPage(page);
		this.setShowConvertAssemble(res);
		res.setOperRes("Success");
		res.setMenuId(menuId);
	}

	/**
	 * 回收站保存未实现，直接返回成功
	 */
	public String saveDelRecord(List<BasePojo> dataList) {
		return "Success";
	}

	public <T extends BasePojo> String updateByOutId(List<T> datas)
			throws DataAccessException {
		String retInfo = "";
		try {
			// When the safe-data N_CHECK value is zero or below, the first record, if auditable,
			// is stored with audit state 1, the current user and the current time. Later records
			// in the list are not stamped.
			if (safeData != null && safeData.getN_CHECK() <= 0
					&& datas != null && datas.size() > 0
					&& datas.get(0) instanceof AuditableParamPojo) {
				AuditableParamPojo obj = (AuditableParamPojo) datas.get(0);
				obj.setAuditState(1);
				obj.setOperator(ContextFactory.getContext().getUserCode());
				obj.setAuditDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));

			}
			this.svcDao.updateByOutId(datas);
			retInfo = ReturnInfoGenerator.getUpdateOKStr(this.menuId);
		} catch (Exception caught) {
			String errorMess = "";
			// ORA-00001 is the unique-constraint violation code, reported through a uniqueness
			// message built from the first record. The date text match picks a date message, and
			// all other failures give the generic save error.
			if (String.valueOf(caught.getMessage()).contains("ORA-00001")) {
				errorMess = ReturnInfoGenerator.getChkUniqueErrStrs(caught
						.getMessage(), this.dao, datas.get(0));
			} else if (String.valueOf(caught.getMessage()).contains("Invalid Date Data While oper UpdateById ! ")) {
				errorMess = ReturnInfoGenerator.getDateErrStr();
			} else {
				errorMess = ReturnInfoGenerator.getOperErrMsg(
						MvcConstant._CodeSaveErr, this.menuId);
			}
			throw new ErrorMessageException(caught, errorMess);
		}
		return retInfo;
	}

	public String deleteByOutId(List<BasePojo> datas)
			throws DataAccessException {
		String retInfo = "";
		try {
			svcDao.deleteByOutId(datas);
			// retInfo stays empty unless N_RECYCLE is above zero, in which case it is
			// saveDelRecord's "Success". getDelInfo then builds the returned text from it.
			if (safeData != null && safeData.getN_RECYCLE() > 0) {
				retInfo = this.saveDelRecord(datas);
			}
			retInfo = this.getDelInfo(retInfo);
		} catch (Exception caught) {
			if (caught instanceof YssRuntimeException) {
				throw (ServiceException) caught;
			} else {
				retInfo = ReturnInfoGenerator.getOperErrMsg(
						MvcConstant._CodeDelErr, this.menuId);
				logger.log(caught.getMessage());
				throw new ErrorMessageException(caught, retInfo);
			}
		}
		return retInfo;
	}

	public String auditByOutId(List<BasePojo> datas) {
		String retInfo = "";
		try {
			// Sets the check state of the listed rows to 1. unAuditByOutId does the same with 0
			// and otherwise differs only in the operation constant passed to the message.
			svcDao.auditByOutId(datas, 1);
			retInfo = ReturnInfoGenerator.getOperOKStr(
					MvcConstant._CodeUnCheckOK, MvcConstant._OPER_AUDIT,
					this.menuId, rebuildDataIds(datas));
		} catch (Exception caught) {
			if (caught instanceof YssRuntimeException) {
				throw (ServiceException) caught;
			} else {
				retInfo = ReturnInfoGenerator.getOperErrMsg(
						MvcConstant._CodeUnCheckErr, this.menuId);
				logger.log(caught.getMessage());
				throw new ErrorMessageException(caught, retInfo);
			}
		}
		return retInfo;
	}

	public String unAuditByOutId(List<BasePojo> datas) {
		String retInfo = "";
		try {
			svcDao.auditByOutId(datas, 0);
			retInfo = ReturnInfoGenerator.getOperOKStr(
					MvcConstant._CodeUnCheckOK, MvcConstant._OPER_UNAUDIT,
					this.menuId, rebuildDataIds(datas));
		} catch (Exception caught) {
			if (caught instanceof YssRuntimeException) {
				throw (ServiceException) caught;
			} else {
				retInfo = ReturnInfoGenerator.getOperErrMsg(
						MvcConstant._CodeUnCheckErr, this.menuId);
				logger.log(caught.getMessage());
				throw new ErrorMessageException(caught, retInfo);
			}
		}
		return retInfo;
	}

	/**
	 * Collects the ids in list order for the success message.
	 */
	private List<String> rebuildDataIds(List<BasePojo> data) {
		List<String> list = new ArrayList<String>();
		for (BasePojo pojo : data) {
			list.add(pojo.getId());
		}
		return list;
	}

	public List<String> getAllValueByPropName(String funCode, String propName) {
		return this.svcDao.getAllValueByPropName(funCode, propName);
	}

	public List<BaseFaxPolicy> getPoliciesByFunAndPropInfo(String funCode,
			String dataClass, String propName, List<String> propValues) {
		Class<?> clazz = null;
		try {
			// The dataClass id is resolved within the CP app code before the DAO query, and
			// failure at either step becomes a ServiceException. The two methods below follow the
			// same pattern.
			clazz = PojoLoader.getPojoClassByIdAndAppCode(dataClass,
					CPConstant.CP_APP_CODE);
			return svcDao.getPoliciesByFunAndPropInfo(funCode, clazz, propName,
					propValues);
		} catch (Exception e) {
			throw new ServiceException("查询失败:" + e.getMessage(), e);
		}
	}

	public List<BaseFaxPolicy> getPoliciesByFunCode(String funCode,
			String dataClass) {
		Class<?> clazz = null;
		try {
			clazz = PojoLoader.getPojoClassByIdAndAppCode(dataClass,
					CPConstant.CP_APP_CODE);
			return svcDao.getPoliciesByFunCode(funCode, clazz);
		} catch (Exception e) {
			throw new ServiceException("查询失败:" + e.getMessage(), e);
		}
	}

	public List<BaseFaxPolicy> getAllPoliciesByFunCode(String funCode,String dataClass) {
		Class<?> clazz = null;
		try {
			clazz = PojoLoader.getPojoClassByIdAndAppCode(dataClass,
					CPConstant.CP_APP_CODE);
			return svcDao.getAllPoliciesByFunCode(funCode, clazz);
		} catch (Exception e) {
			throw new ServiceException("查询失败:" + e.getMessage(), e);
		}
	}

}
