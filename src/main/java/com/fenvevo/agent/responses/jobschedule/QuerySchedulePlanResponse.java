/*
 * Turns an agent reply that lists schedule plans into SchedulePlan objects, one per Object element
 * under the root's List child. Each plan first gets its scalar fields copied. Then it gets a
 * CycleExecute strategy built from a start and end date, an ExecuteFrequency and an ExecuteTime.
 * Tasks appear in the reply only by id and are resolved through AgentUtil.getTaskById, using the
 * protocol's agent connection.
 */
package com.fenvevo.agent.responses.jobschedule;

import com.fenvevo.agent.AbstractResponse;
import com.fenvevo.agent.AgentProtocol;
import com.fenvevo.agent.AgentProtocolParser;
import com.fenvevo.agent.AgentUtil;
import com.fenvevo.entity.jobschedule.CycleExecute;
import com.fenvevo.entity.jobschedule.ExecuteFrequency;
import com.fenvevo.entity.jobschedule.ExecuteTime;
import com.fenvevo.entity.jobschedule.SchedulePlan;
import com.fenvevo.entity.jobschedule.ScheduleTask;
import com.fenvevo.exception.agent.AgentException;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

public class QuerySchedulePlanResponse extends AbstractResponse {
	@Override
	public List parse(AgentProtocol protocol, Document response)
			throws AgentException {
		List result = null;
		Element root = response.getRootElement();
		Element list = root.element("List");
		List objects = list.elements("Object");
		// The result stays null when there are no Object elements, so callers must handle null
		// rather than an empty list.
		if (objects != null && objects.size() > 0) {
            String dbname, schedId, schedName, description, noteReceiver;
            Date modifiedDate = null;
            boolean enable = false;
            List taskList = null;
            Date startDate = null;
            Date endDate = null;

			result = new ArrayList();
			for (Iterator it = objects.iterator(); it.hasNext();) {
				Element element = (Element) it.next();
				// 每个计划重新取值，不沿用上一个计划的
				modifiedDate = null;
				enable = false;
				startDate = null;
				endDate = null;

				dbname = element.elementTextTrim("DatabaseName");
				String modifiedDateStr = element.elementTextTrim("ModifyTime");
				schedId = element.elementTextTrim("ScheduleID");
				schedName = element.elementTextTrim("ScheduleName");
				description = element.elementTextTrim("ScheduleDesc");
				noteReceiver = element.elementTextTrim("Operator");
				String enableStr = element.elementTextTrim("Enabled");
				String startDateStr = element.elementTextTrim("StartDate");
				String endDateStr = element.elementTextTrim("FinishDate");
				String frequencyTypeStr = element.elementTextTrim("ExecFreqType");
				String executeTimeTypeStr = element.elementTextTrim("ExecTimeType");
				String taskCountStr = element.elementTextTrim("TaskCount");

				SchedulePlan plan = new SchedulePlan();
				plan.setDbName(dbname);
				plan.setId(schedId);
				plan.setName(schedName);
				plan.setDescription(description);
				plan.setNoteReceiver(noteReceiver);

                // A missing or empty ModifyTime, Enabled, StartDate or FinishDate keeps the reset
                // default (null or false) instead of being parsed.
                if (modifiedDateStr != null && modifiedDateStr.length() > 0) {
                	modifiedDate = AgentProtocolParser.dateToSystem(modifiedDateStr);
                }
                plan.setModifiedDate(modifiedDate);

				// parseBoolean gives true only for "true" in any letter case, so "1" or "yes"
				// becomes false.
				if (enableStr != null && enableStr.length() > 0)
					enable = Boolean.parseBoolean(enableStr);
				plan.setEnable(enable);
				
				CycleExecute strategyDto = new CycleExecute();
				if (startDateStr != null && startDateStr.length() > 0) {
					startDate = AgentProtocolParser.dateToSystem(startDateStr);
				}
				strategyDto.setStartDate(startDate);

				if (endDateStr != null && endDateStr.length() > 0) {
					endDate = AgentProtocolParser.dateToSystem(endDateStr);
				}
				strategyDto.setEndDate(endDate);

				ExecuteFrequency frequencyDto = new ExecuteFrequency();
				String frequencyIntervalStr = null;
				String frequencyDateStr = null;
				// ExecFreqType chooses which child holds the frequency attributes: Day, Week or
				// Month. Week day lists go through weekListToSystem, while Month days are stored
				// as the raw attribute text. An unrecognised type leaves frequencyDto
				// unconfigured. ExecFreqType must be present, because equals is called on it
				// directly.
				if (frequencyTypeStr.equals("day")) {
					frequencyIntervalStr = element.element("Day").attributeValue("interval");
					frequencyDto.setType(ExecuteFrequency.DAY);
					frequencyDto.setInterval(Integer.parseInt(frequencyIntervalStr));
				} else if (frequencyTypeStr.equals("week")) {
					frequencyIntervalStr = element.element("Week").attributeValue("interval");
					frequencyDateStr = element.element("Week").attributeValue("day");
					frequencyDto.setType(ExecuteFrequency.WEEK);
					frequencyDto.setInterval(Integer.parseInt(frequencyIntervalStr));
					frequencyDto.setData(AgentProtocolParser.weekListToSystem(frequencyDateStr));
				} else if (frequencyTypeStr.equals("month")) {
					frequencyIntervalStr = element.element("Month").attributeValue("interval");
					frequencyDateStr = element.element("Month").attributeValue("day");
					frequencyDto.setType(ExecuteFrequency.MONTH);
					frequencyDto.setInterval(Integer.parseInt(frequencyIntervalStr));
					frequencyDto.setData(frequencyDateStr);
				}

				ExecuteTime executeTimeDto = new ExecuteTime();
				// A once execution stores interval -1 and only a start time, taken from the time
				// attribute of OnceExecute.
				if (executeTimeTypeStr.equals("once")) {
					Element onceElement = element.element("OnceExecute");
					String onceTimeStr = onceElement.attributeValue("time");
					executeTimeDto.setInterval(-1);
					executeTimeDto.setStartTime(AgentProtocolParser.dateToSystem(onceTimeStr));
				} else if (executeTimeTypeStr.equals("period")) {
					Element periodElement = element.element("PeriodExecute");
					String intervalStr = periodElement.attributeValue("interval");
					String startTimeStr = periodElement.attributeValue("start");
					String endTimeStr = periodElement.attributeValue("finish");
					
					// A period interval divisible by 60 is divided by 60 and tagged with unit 10.
					// For example, 120 becomes 2 with unit 10, while 90 stays 90 and the unit is
					// left unset.
					int interval = Integer.parseInt(intervalStr);
					if (interval % 60 == 0) {
						interval /= 60;
						executeTimeDto.setIntervalUnit(10);
					}
					
					executeTimeDto.setInterval(interval);

					executeTimeDto.setStartTime(AgentProtocolParser.dateToSystem(startTimeStr));
					executeTimeDto.setEndTime(AgentProtocolParser.dateToSystem(endTimeStr));
				}

				String taskId;
				int taskOrder;
				String taskOrderStr;
				// TaskCount must be numeric. It sets only the list's initial capacity, so the list
				// starts empty whatever the count.
				int taskCount = Integer.parseInt(taskCountStr);
				 taskList = new ArrayList(taskCount);
				if (taskCount > 0) {
					List taskElementList = element.elements("TaskID");
					if (taskElementList != null && taskElementList.size() > 0) {
						for (Iterator taskIt = taskElementList.iterator(); taskIt.hasNext();) {
							Element taskElement = (Element) taskIt.next();
							taskId = taskElement.getTextTrim();
							taskOrderStr = taskElement.attributeValue("order");
							taskOrder = Integer.parseInt(taskOrderStr);
							ScheduleTask taskDto = AgentUtil.getTaskById(protocol.getAgentConnection(), taskId);
							
							// Each task is inserted at its order attribute, so each order must be
							// at most the current list size when it arrives, e.g. 0, 1, 2. For
							// example, an order of 2 into an empty list makes ArrayList throw
							// IndexOutOfBoundsException.
							taskList.add(taskOrder, taskDto);
						}
					}
				}

				strategyDto.setFrequency(frequencyDto);
				strategyDto.setExecuteTime(executeTimeDto);
				strategyDto.setStartDate(startDate);
				strategyDto.setEndDate(endDate);
				
				// Each plan gets its own new task list, even when TaskCount is zero.
				plan.setTaskList(taskList);
				plan.setExecuteStrategy(strategyDto);
				result.add(plan);
			}
		}
		return result;
	}

}
