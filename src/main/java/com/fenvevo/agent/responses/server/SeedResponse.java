/*
 * Returns the trimmed text of the Seed element under the reply's root as the authentication seed.
 */
package com.fenvevo.agent.responses.server;

import com.fenvevo.agent.AbstractResponse;
import com.fenvevo.agent.AgentProtocol;
import com.fenvevo.exception.agent.AgentException;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * 
 * <b>功能</b>：获取认证码的响应<br/>
 */
public class SeedResponse extends AbstractResponse {

    @Override
    public String parse(AgentProtocol protocol, Document document) throws AgentException {
        Element root = document.getRootElement();
        // elementTextTrim returns null when there is no Seed element, so callers receive null
        // rather than an exception.
        String seed = root.elementTextTrim("Seed");
        return seed;
    }

}
