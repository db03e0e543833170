/*
 * Reads the SMTP settings stored on the server from the root's Object element and passes them in
 * one call to the SmtpPropertiesParam constructor. A missing Object element yields null. Absent
 * fields are given lenient defaults: port 0, no modify date, and enabled set to true.
 */
package com.fenvevo.agent.responses.server;

import com.fenvevo.agent.AbstractResponse;
import com.fenvevo.agent.AgentProtocol;
import com.fenvevo.agent.AgentProtocolParser;
import com.fenvevo.exception.agent.AgentException;
import com.fenvevo.param.server.SmtpPropertiesParam;

import java.util.Date;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * <b>功能</b>：查询SMTP参数命令的响应<br/>
 */
public class QuerySmtpResponse extends AbstractResponse<SmtpPropertiesParam> {

    @Override
    public SmtpPropertiesParam parse(AgentProtocol protocol, Document document) throws AgentException {
        SmtpPropertiesParam smtpParam = null;
        Element root = document.getRootElement();
        Element objElement = root.element("Object");
        if (objElement != null) {
            String id = objElement.elementTextTrim("SmtpID");
            String name = objElement.elementTextTrim("SmtpName");
            String description = objElement.elementTextTrim("SmtpDesc");
            String host = objElement.elementTextTrim("SmtpServer");
            String portStr = objElement.elementTextTrim("SmtpPort");
            String userName = objElement.elementTextTrim("SmtpLogin");
            String password = objElement.elementTextTrim("SmtpPassword");
            String fromMail = objElement.elementTextTrim("SmtpFromMail");
            String modifyDateStr = objElement.elementTextTrim("ModifyTime");
            String enabledStr = objElement.elementTextTrim("SmtpEnabled");
            // A missing port stays 0, and so does an unparsable one such as "25a", because its
            // NumberFormatException is ignored.
            int port = 0;
            if (portStr != null && portStr.length() > 0) {
                try {
                    port = Integer.parseInt(portStr);
                } catch (NumberFormatException ex) {
                    // ignore
                }
            }
            Date modifyDate = null;
            // Only a non-empty ModifyTime is converted, and a conversion failure is thrown out of
            // parse as an AgentException.
            if (modifyDateStr != null && modifyDateStr.length() > 0) {
				modifyDate = AgentProtocolParser.dateToSystem(modifyDateStr);
            }
            // An empty or missing SmtpEnabled counts as enabled, and any text other than "true" in
            // some case counts as disabled.
            boolean enabled = true;
            if (enabledStr != null && enabledStr.length() > 0) {
                enabled = Boolean.parseBoolean(enabledStr);
            }
            // The constructor takes the modify date third, between the name and the description,
            // which differs from the order the fields are read in.
            smtpParam = new SmtpPropertiesParam(id, name, modifyDate, description, host, port, userName, password, fromMail, enabled);
        }
        return smtpParam;
    }

}
