package com.fenvevo.agent;

import com.fenvevo.exception.agent.AgentException;

import org.dom4j.Document;

/**
 * <br>
 * <p>
 *   Title:AgentResponse
 * </p>
 * <p>
 *   Description:响应接口，所有响应类必须实现本接口。
 * </p>
 * <br>
 */
public interface AgentResponse<T> {

    /**
     * 解析响应文档
     * @param protocol 当前使用的协议
     * @param document 服务器返回的XML文档
     * @throws AgentException
     */
    T parse(AgentProtocol protocol , Document document) throws AgentException;
}
