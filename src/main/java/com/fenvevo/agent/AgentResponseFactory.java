/*
 * Chooses and instantiates the response class for a reply document from the agent server. A static
 * table, filled once at class load and only read afterwards, maps each ResultType text to a
 * response class. Several request kinds share one class; for example, create, update and query of
 * a backup group all use QueryBackupGroupResponse. getResponse reads the root's first ResultType
 * element, looks up its trimmed text and returns a new, empty instance; the caller still has to
 * parse the document into it.
 */
package com.fenvevo.agent;

import com.fenvevo.agent.responses.jobschedule.QuerySchedulePlanResponse;
import com.fenvevo.agent.responses.jobschedule.QueryScheduleTaskResponse;
import com.fenvevo.agent.responses.physicalbackup.QueryBackupGroupResponse;
import com.fenvevo.agent.responses.physicalbackup.QueryPhysicalBackupResponse;
import com.fenvevo.agent.responses.server.AgentReadyResponse;
import com.fenvevo.agent.responses.server.AgentVersionResponse;
import com.fenvevo.agent.responses.server.CurrentTimeResponse;
import com.fenvevo.agent.responses.server.ErrorResponse;
import com.fenvevo.agent.responses.server.ProgressResponse;
import com.fenvevo.agent.responses.server.QueryDbResponse;
import com.fenvevo.agent.responses.server.QueryDbStatusResponse;
import com.fenvevo.agent.responses.server.QueryServerDirResponse;
import com.fenvevo.agent.responses.server.QuerySmtpResponse;
import com.fenvevo.agent.responses.server.SeedResponse;
import com.fenvevo.exception.agent.AgentException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

public class AgentResponseFactory {

    /**
     * Keys must match the ResultType text exactly after trimming, including case. Values must be
     * AbstractResponse subclasses with an accessible no-argument constructor, or getResponse
     * fails.
     */
    private static Map<String, Class<?>> responseMap = new HashMap<String, Class<?>>();
    static {
        //服务器第一次相应
        responseMap.put("agent_ready", AgentReadyResponse.class);

        //发生错误
        responseMap.put("error", ErrorResponse.class);

        //服务器进度条
        responseMap.put("process", ProgressResponse.class);

        //客户端服务器版本不一致
        responseMap.put("version", AgentVersionResponse.class);

        //随机码
        responseMap.put("seed", SeedResponse.class);

        //查询当前系统时间
        responseMap.put("query_current_time",  CurrentTimeResponse.class);

        //查询当前系统支持的所有路径
        responseMap.put("query_path",  QueryServerDirResponse.class);

        //查询当前系统支持的所有数据库
        responseMap.put("query_database",  QueryDbResponse.class);

        //数据库相关信息
        responseMap.put("query_database_info",  QueryDbStatusResponse.class);

        //查询邮箱信息
        responseMap.put("query_smtp",  QuerySmtpResponse.class);

        //更新邮箱信息
        responseMap.put("update_smtp",  QuerySmtpResponse.class);

        //创建备份组
        responseMap.put("create_backup_group",  QueryBackupGroupResponse.class);

        //更新备份组
        responseMap.put("update_backup_group",  QueryBackupGroupResponse.class);

        //查询备份组
        responseMap.put("query_backup_group",  QueryBackupGroupResponse.class);

        //执行备份
        responseMap.put("backup",  QueryPhysicalBackupResponse.class);

        //查询备份
        responseMap.put("query_backup",  QueryPhysicalBackupResponse.class);

        //查询备份路径
        responseMap.put("query_path_backup",  QueryPhysicalBackupResponse.class);

        //创建计划任务
        responseMap.put("create_task",  QueryScheduleTaskResponse.class);

        //修改计划任务
        responseMap.put("update_task",  QueryScheduleTaskResponse.class);

        //查询计划任务
        responseMap.put("query_task",  QueryScheduleTaskResponse.class);

        //创建调度计划
        responseMap.put("create_schedule",  QuerySchedulePlanResponse.class);

        //修改调度计划
        responseMap.put("update_schedule",  QuerySchedulePlanResponse.class);

        //查询调度计划
        responseMap.put("query_schedule",  QuerySchedulePlanResponse.class);
    }
    /**
     *
     * @param document
     * @return
     * @throws AgentException
     */
    public static AbstractResponse getResponse(Document document) throws AgentException {
        AbstractResponse response = null;
        Element root = document.getRootElement();
        // Only the first ResultType child of the root counts; if the root has none, get(0) throws
        // IndexOutOfBoundsException rather than AgentException.
        List list = root.elements("ResultType");
        Element resultTypeElement = (Element) list.get(0);
        // getTextTrim strips surrounding whitespace, so a pretty-printed " query_task " still
        // finds QueryScheduleTaskResponse.
        String resultType = resultTypeElement.getTextTrim();
        Class<?> responseClass = responseMap.get(resultType);

        if (null != responseClass) {
            try {
                // Class.newInstance calls the no-argument constructor, so each reply gets a fresh
                // object and no response state is carried between calls. A class that is not an
                // AbstractResponse fails here with ClassCastException.
                response = (AbstractResponse) responseClass.newInstance();
            } catch (InstantiationException e) {
                throw new AgentException("Oscar_Agent_Response_Parse", responseClass.getName() + "实例化失败！",
                        e);
            } catch (IllegalAccessException e) {
                throw new AgentException("Oscar_Agent_Response_Parse", responseClass.getName() + "类的构造方法是不可访问的！",
                        e);
            }

        }else{
            //未找到对应的实现类
            throw new AgentException("Oscar_Agent_Response_Parse", "不支持此响应类型：" + resultType);
        }
        return response;
    }
}
