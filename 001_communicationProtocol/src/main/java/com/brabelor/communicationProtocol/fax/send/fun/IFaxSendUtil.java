package com.brabelor.communicationProtocol.fax.send.fun;

import com.brabelor.communicationProtocol.support.fax.policy.pojo.BaseFaxPolicy;
import com.brabelor.communicationProtocol.support.fax.server.pojo.BaseFaxServerInfo;
import com.brabelor.communicationProtocol.support.fax.state.pojo.FastFaxState;

import java.util.List;

/**
 * 传真发送接口
 *
 */
public interface IFaxSendUtil {

    /**
     * 发送传真
     *
     * @param faxPolicy  传真策略
     * @param serviceInfo 传真服务器信息
     * @return 传真id
     * @throws Exception 发送传真异常
     */
    String sendFax(BaseFaxPolicy faxPolicy, BaseFaxServerInfo serviceInfo) throws Exception;

    /**
     * 发送传真
     *
     * @param faxPolicy   传真策略
     * @param serviceInfo 传真服务器信息
     * @return 传真 id 列表，每条传真一个 id
     * @throws Exception 发送传真异常
     */
    List<String> sendFax(List<BaseFaxPolicy> faxPolicy, BaseFaxServerInfo serviceInfo) throws Exception;

    /**
     * 查询传真状态
     *
     * @param faxIds      传真 id
     * @param serviceInfo 传真服务器信息
     * @return 传真状态列表，每条传真状态一个 FastFaxState
     * @throws Exception 获取传真状态异常
     */
    List<FastFaxState> queryState(List<String> faxIds, BaseFaxServerInfo serviceInfo) throws Exception;

    /**
     * 查询传真状态
     *
     * @param faxIds      传真 id
     * @param serviceInfo 传真服务器信息
     * @return 传真状态
     * @throws Exception 获取传真状态异常
     */
    FastFaxState queryState(String faxIds, BaseFaxServerInfo serviceInfo) throws Exception;

    /**
     * 发送传真并等待发送结果
     *
     * @param faxPolicy   传真策略
     * @param serviceInfo 传真服务器信息
     * @return 传真状态
     * @throws Exception 发送传真异常
     */
    FastFaxState sendFaxSync(BaseFaxPolicy faxPolicy, BaseFaxServerInfo serviceInfo) throws Exception;
}
