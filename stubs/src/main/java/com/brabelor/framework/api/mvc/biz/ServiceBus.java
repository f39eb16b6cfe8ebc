package com.brabelor.framework.api.mvc.biz;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.MvcConstant;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.mvc.pojo.PojoLoader;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.mvc.returninfo.ReturnInfoGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the platform's generic screen service: record operations through its dao, the
 * rows' class taken from the query's dataClass in the service's app context.
 */
public class ServiceBus<T> implements IServiceBus {
	protected GeneralDao dao;
	protected String menuId = "";
	protected Logger logger = LogManager.getLogger(getClass());
	protected Context bundleContext;
	protected SafeData safeData = new SafeData();

	public ServiceBus() {
		for (Context context : YssContextFactory.getInstance().getAppContexts()) {
			if (context.getServices().containsValue(getClass().getName())) {
				bundleContext = context;
			}
		}
	}

	public String insert(List<BasePojo> pojoList) {
		try {
			return ReturnInfoGenerator.getSaveOKStr(menuId, dao.insert(pojoList));
		} catch (Exception e) {
			throw fault(e);
		}
	}

	public String updateById(List<BasePojo> pojoList) {
		try {
			dao.updateById(pojoList);
			return ReturnInfoGenerator.getUpdateOKStr(menuId);
		} catch (Exception e) {
			throw fault(e);
		}
	}

	public String deleteById(List<BasePojo> pojoList) {
		try {
			dao.deleteById(pojoList);
			return getDelInfo(saveDelRecord(pojoList));
		} catch (Exception e) {
			throw fault(e);
		}
	}

	public String auditById(List<BasePojo> pojoList) {
		try {
			dao.auditById(pojoList, 1);
			List<String> ids = new ArrayList<String>();
			for (BasePojo pojo : pojoList) {
				ids.add(pojo.getId());
			}
			return ReturnInfoGenerator.getOperOKStr(MvcConstant._CodeUnCheckOK, MvcConstant._OPER_AUDIT, menuId, ids);
		} catch (Exception e) {
			throw fault(e);
		}
	}

	/**
	 * The platform keeps deleted rows in a recycle bin; the stand-in keeps none.
	 */
	public String saveDelRecord(List<BasePojo> pojoList) {
		return "Success";
	}

	protected String getDelInfo(String retInfo) {
		return ReturnInfoGenerator.getDeleteOKSaveOkStr(menuId);
	}

	public QueryRes queryByCondition(HashMap<String, Object> paraMap, PageInation page) {
		try {
			Class<?> clazz = dataClass(paraMap);
			if (page == null) {
				page = getDefaultPageInation();
			}
			QueryRes queryRes = new QueryRes();
			fillResultObject(queryRes, query(paraMap, page, clazz), dao.queryByConditionCount(paraMap, clazz), page,
					menuId, null);
			return queryRes;
		} catch (Exception e) {
			throw fault(e);
		}
	}

	public List<BasePojo> queryListByCondition(HashMap<String, Object> paraMap) {
		return query(paraMap, dataClass(paraMap));
	}

	public List<BasePojo> query(HashMap<String, Object> paraMap, Class<?> clazz) {
		return dao.queryByCondition(paraMap, clazz);
	}

	public List<BasePojo> query(HashMap<String, Object> paraMap, PageInation page, Class<?> clazz) {
		return dao.queryByConditionPage(paraMap, page, clazz);
	}

	protected void fillResultObject(QueryRes queryRes, List<BasePojo> dataList, int countAll, PageInation page,
			String menuId, List<HeadKey> extHeadKeyList) throws Exception {
		List<HeadKey> heads = YssContextFactory.getInstance().getAppContext(bundleContext.getAppCode()).getListHeadMap(menuId)
				.getHeadKeyList();
		if (extHeadKeyList != null) {
			extHeadKeyList.addAll(heads);
			heads = extHeadKeyList;
		}
		queryRes.setHeadKeyList(heads);
		queryRes.setDataList(dataList);
		page.setTotalNum(countAll);
		queryRes.setPage(page);
		setShowConvertAssemble(queryRes);
		queryRes.setOperRes("Success");
		queryRes.setMenuId(menuId);
	}

	public PageInation getDefaultPageInation() {
		return new PageInation();
	}

	/**
	 * The platform turns codes into display names for the screen here; the stand-in has no screen
	 * metadata, so the rows stay as they are.
	 */
	protected void setShowConvertAssemble(QueryRes queryRes) {
	}

	private Class<?> dataClass(HashMap<String, Object> paraMap) {
		return PojoLoader.getPojoClassByIdAndAppCode(String.valueOf(paraMap.get("dataClass")), bundleContext.getAppCode());
	}

	private YssRuntimeException fault(Exception e) {
		logger.log(e.getMessage(), e);
		return e instanceof YssRuntimeException ? (YssRuntimeException) e : new ServiceException(e);
	}
}
