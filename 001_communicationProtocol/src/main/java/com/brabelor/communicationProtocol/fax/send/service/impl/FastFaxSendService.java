/*
 * Sends faxes through whichever fax server is enabled at the time of the call and tracks their
 * send records. Each send method looks up the current server, picks the WaveFax, EastFax or TraFax
 * sender by the server info's runtime class, hands it this service's DAO and delegates the actual
 * send. The single FastFaxSendDao built in the constructor is shared by every method, and it is
 * also the inherited `dao`, so the framework query used by getSendInfoByFaxId goes through it too.
 * The remaining methods copy files to or from storage, insert and update send records, and
 * re-register still-sending faxes with FaxStatusMonitoring.
 */
package com.brabelor.communicationProtocol.fax.send.service.impl;

import com.brabelor.communicationProtocol.fax.send.dao.FastFaxSendDao;
import com.brabelor.communicationProtocol.fax.send.dao.FastFaxSendSqlBuilder;
import com.brabelor.communicationProtocol.fax.send.fun.BaseFaxSendUtil;
import com.brabelor.communicationProtocol.fax.send.fun.EastFaxSendUtil;
import com.brabelor.communicationProtocol.fax.send.fun.FaxStatusMonitoring;
import com.brabelor.communicationProtocol.fax.send.fun.TraFaxSendUtil;
import com.brabelor.communicationProtocol.fax.send.fun.WaveFaxSendUtil;
import com.brabelor.communicationProtocol.support.fax.pojo.FaxSendInfo;
import com.brabelor.communicationProtocol.support.fax.policy.pojo.BaseFaxPolicy;
import com.brabelor.communicationProtocol.support.fax.send.service.IFastFaxSendService;
import com.brabelor.communicationProtocol.support.fax.server.pojo.BaseFaxServerInfo;
import com.brabelor.communicationProtocol.support.fax.server.pojo.EastFaxServerInfo;
import com.brabelor.communicationProtocol.support.fax.server.pojo.TraFaxServerInfo;
import com.brabelor.communicationProtocol.support.fax.server.pojo.WaveFaxServerInfo;
import com.brabelor.communicationProtocol.support.fax.server.service.IFaxServerService;
import com.brabelor.communicationProtocol.support.fax.state.pojo.FastFaxState;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.copyfile.util.CopyFileUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 速普传真发送服务
 *
 *
 */
public class FastFaxSendService extends ServiceBus<FastFaxSendService> implements IFastFaxSendService {

    /**
     * 数据库访问
     */
	private FastFaxSendDao svcDao = null;

	/**
	 * 文件上传、下载临时文件存放目录
	 */
	public static final String FILE_UPDOWNTEMP = "/file/updowntemp/";
	
	/**
	 * Builds the DAO from the pooled connection and this module's SQL builder, then stores it in
	 * the inherited `dao` field. Without that assignment, inherited helpers such as
	 * queryListByCondition would not reach this DAO.
	 */
	public FastFaxSendService()
	{
		//获取数据访问实例
		svcDao = new FastFaxSendDao(DbPoolFactory.getInstance().getPool()
																,new FastFaxSendSqlBuilder());
		this.dao = svcDao;
	}

    /* (non-Javadoc)
     * @see com.brabelor.communicationProtocol.support.fax.send.service.IFastFaxSendService#sendFax(java.util.List)
     */
    public  List<String> sendFax(List<BaseFaxPolicy> policyList) throws Exception{
    	//获取当前启用传真服务器信息数据
    	IFaxServerService serverService = YssServiceFactory.getInstance().createService(IFaxServerService.class);
    	// The server is looked up on every call, so changing the enabled server affects the next
    	// send without recreating this service.
    	BaseFaxServerInfo serverInfo = serverService.getCurrentUseServer();
    	if(serverInfo == null){
    		throw new RuntimeException("未配置或未启用传真服务器信息");
    	}
    	//产生真实的传真发送工具类
    	BaseFaxSendUtil util = null;
    	// A server info of any subclass other than the three checked here falls through to the
    	// else branch and throws the same message as the null case.
    	if(serverInfo instanceof WaveFaxServerInfo){
    		util = new WaveFaxSendUtil();
    	}else if(serverInfo instanceof EastFaxServerInfo){
    		util = new EastFaxSendUtil();
    	}else if(serverInfo instanceof TraFaxServerInfo){
    		util = new TraFaxSendUtil();
    	}else{
    		throw new RuntimeException("未配置或未启用传真服务器信息");
    	}
    	// The sender is given this service's DAO so it works through the same database access as
    	// the rest of this class.
    	util.setSendDao(svcDao);
    	//调用真实传真发送
    	return util.sendFax(policyList,serverInfo);
    }
    
    /* (non-Javadoc)
     * @see com.brabelor.communicationProtocol.support.fax.send.service.IFastFaxSendService#sendFax(com.brabelor.communicationProtocol.support.fax.policy.pojo.BaseFaxPolicy)
     */
    public  String sendFax(BaseFaxPolicy policy) throws Exception{
    	//获取当前启用传真服务器信息数据
    	IFaxServerService serverService = YssServiceFactory.getInstance().createService(IFaxServerService.class);
    	BaseFaxServerInfo serverInfo = serverService.getCurrentUseServer();
    	if(serverInfo == null){
    		throw new RuntimeException("未配置或未启用传真服务器信息");
    	}
    	//产生真实的传真发送工具类
    	BaseFaxSendUtil util = null;
    	// The selection is identical to the list variant; only the final delegated call and its
    	// return type differ.
    	if(serverInfo instanceof WaveFaxServerInfo){
    		util = new WaveFaxSendUtil();
    	}else if(serverInfo instanceof EastFaxServerInfo){
    		util = new EastFaxSendUtil();
    	}else if(serverInfo instanceof TraFaxServerInfo){
    		util = new TraFaxSendUtil();
    	}else{
    		throw new RuntimeException("未配置或未启用传真服务器信息");
    	}
    	util.setSendDao(svcDao);
    	//调用真实传真发送
    	return util.sendFax(policy,serverInfo);
    }
    
    /**
     * 下载文件
     * @param absolutePath	绝对路径
     * @return				下载的文件路径
     * @throws Exception  
     */
    public String downLoad(String absolutePath) throws Exception {
		// Existence is checked first, so a moved file is reported as a ServiceException naming the
		// file rather than as a failure inside the copy.
		File file = new File(absolutePath);
		if(!file.exists()) {
			throw new ServiceException("文件["+file.getName()+"]被移动,请联系管理员！");
		}
		IApplication app = ContextFactory.getContext().getPlatformInfo();
		// A fresh UUID folder per call keeps two downloads of same-named files apart, e.g.
		// "/file/updowntemp/<uuid>/".
		String platformPath = FILE_UPDOWNTEMP+UUID.randomUUID()+"/";
		
		CopyFileUtil.copyFileToDiffAppServer(absolutePath, platformPath, app);
		// The copy is given the folder; the returned path is that folder plus the source file's
		// name, e.g. "/file/updowntemp/<uuid>/report.pdf".
		platformPath += file.getName();
		
		return platformPath;
	}
    
    /* (non-Javadoc)
     * @see com.brabelor.communicationProtocol.support.fax.send.service.IFastFaxSendService#getSequenceNumber()
     */
    public String getSequenceNumber(){
    	return svcDao.getSequenceNumber();
    }
    
    /* (non-Javadoc)
     * @see com.brabelor.communicationProtocol.support.fax.send.service.IFastFaxSendService#copyFile(java.lang.String, java.lang.String)
     */
    public String copyFile(String id,String filePath){
    	// The target folder is derived from "YSSCP/FAX/" plus the id, and the copied file keeps
    	// its original name.
    	FileStorePathUtil util = new FileStorePathUtil("YSSCP/FAX/"+id);
    	try {
			FileUtil.copyFiles(filePath, util.getFilePath() + new File(filePath).getName(), false);
		} catch (IOException e) {
			// An IOException is logged and rethrown as a ServiceException. On success the method
			// returns an empty string, which carries no information.
			logger.log("复制文件失败"+e.getMessage(), e);
			throw new ServiceException("复制文件失败" + e.getMessage(), e);
		}
    	return "";
    }
    
    /* (non-Javadoc)
     * @see com.brabelor.communicationProtocol.support.fax.send.service.IFastFaxSendService#insertSendInfo(com.brabelor.communicationProtocol.support.fax.pojo.FaxSendInfo)
     */
    public String insertSendInfo(FaxSendInfo info){
    	// Always returns an empty string; callers learn nothing from the result.
    	svcDao.insertSendInfo(info);
    	return "";
    }
    
    /* (non-Javadoc)
     * @see com.brabelor.communicationProtocol.support.fax.send.service.IFastFaxSendService#updateSendInfo(com.brabelor.communicationProtocol.support.fax.pojo.FaxSendInfo, com.brabelor.communicationProtocol.support.fax.state.pojo.FastFaxState)
     */
    public String updateSendInfo(FaxSendInfo info, FastFaxState state){
    	svcDao.updateSendInfo(info,state);
    	return "";
    }
    
    /* (non-Javadoc)
     * @see com.brabelor.communicationProtocol.support.fax.send.service.IFastFaxSendService#sendFaxSync(com.brabelor.communicationProtocol.support.fax.policy.pojo.BaseFaxPolicy)
     */
    public  FastFaxState sendFaxSync(BaseFaxPolicy policy) throws Exception{
    	//获取当前启用传真服务器信息数据
    	IFaxServerService serverService = YssServiceFactory.getInstance().createService(IFaxServerService.class);
    	BaseFaxServerInfo serverInfo = serverService.getCurrentUseServer();
    	if(serverInfo == null){
    		throw new RuntimeException("未配置或未启用传真服务器信息");
    	}
    	//产生真实的传真发送工具类
    	BaseFaxSendUtil util = null;
    	// Same server lookup and sender choice as the other send methods, but this one returns a
    	// FastFaxState from sendFaxSync instead of ids.
    	if(serverInfo instanceof WaveFaxServerInfo){
    		util = new WaveFaxSendUtil();
    	}else if(serverInfo instanceof EastFaxServerInfo){
    		util = new EastFaxSendUtil();
    	}else if(serverInfo instanceof TraFaxServerInfo){
    		util = new TraFaxSendUtil();
    	}else{
    		throw new RuntimeException("未配置或未启用传真服务器信息");
    	}
    	util.setSendDao(svcDao);
    	//调用真实传真发送
    	return util.sendFaxSync(policy,serverInfo);
    }
    
    /* (non-Javadoc)
     * @see com.brabelor.communicationProtocol.support.fax.send.service.IFastFaxSendService#getSendInfoByFaxId(java.lang.String)
     */
    public FaxSendInfo getSendInfoByFaxId(String faxId) throws Exception{
    	HashMap<String, Object> paraMap = new HashMap<String, Object>();
		// The query map carries the simple class name under "dataClass" and the fax id as the
		// C_FAX_ID condition.
		paraMap.put("dataClass",FaxSendInfo.class.getSimpleName());
		paraMap.put("C_FAX_ID",faxId);
		List<BasePojo> dataList = queryListByCondition(paraMap);
		// Only the first match is returned, and any further rows with the same fax id are ignored.
		// If nothing matches, the method returns null.
		if (dataList.size() > 0)
		{
			return (FaxSendInfo) dataList.get(0);
		}
		else
		{
			return null;
		}
    }

    /* (non-Javadoc)
     * @see com.brabelor.communicationProtocol.support.fax.send.service.IFastFaxSendService#resumeQueryStatusTask()
     */
    public void resumeQueryStatusTask(){
    	//获取当前可用的传真服务器
    	IFaxServerService serverService = YssServiceFactory.getInstance().createService(IFaxServerService.class);
    	BaseFaxServerInfo serverInfo = serverService.getCurrentUseServer();
    	// Unlike the send methods, a missing server is not an error here; there is simply nothing
    	// to resume.
    	if(serverInfo == null){
    		return;
    	}
    	//查询出所有发送中且已提交到传真服务器的数据
		List<FaxSendInfo> sendInfoList = svcDao.querySendingStateInfo();
		// A null or empty result means no faxes are still sending, so no monitors are added.
		if(sendInfoList == null || sendInfoList.size() <= 0){
			return;
		}
		//遍历待监控的传真数据，加入传真状态监控类中
		for (FaxSendInfo sendInfo : sendInfoList) {
			// Every resumed record is paired with the currently enabled server, even if it was
			// originally submitted while another server was enabled.
			FaxStatusMonitoring.getInstance().addMonitor(new AbstractMap.SimpleEntry<FaxSendInfo, BaseFaxServerInfo>(sendInfo,serverInfo));
		}
	}
}
