package com.fenvevo.agent;

import org.dom4j.Document;

/**
 * <br>
 * <p>
 *   Title:AgentRequest
 * </p>
 * <p>
 *   Description:请求接口，所有请求类必须实现本接口。
 * </p>
 * <br>
 */
public interface AgentRequest {

    /**
     * 将请求转换为XML文档
     */
    Document toXML();
}
