/*
 * Serializes a SchedulePlan into the agent's create_schedule XML request. toXML writes the
 * Operation and DatabaseName header under a root element, then passes that root to the static
 * buildDocument. buildDocument appends the plan fields, the start and finish dates plus frequency
 * and time elements for cyclic strategies, and the linked task IDs. dom4j appends children in call
 * order, so the output order follows the order of these calls. UpdateSchedulePlanCommand reuses
 * buildDocument after writing its own header.
 */
package com.fenvevo.agent.commands.jobschedule;

import com.fenvevo.agent.AgentCommand;
import com.fenvevo.agent.AgentConnection;
import com.fenvevo.agent.AgentProtocolParser;
import com.fenvevo.entity.jobschedule.CycleExecute;
import com.fenvevo.entity.jobschedule.ExecuteFrequency;
import com.fenvevo.entity.jobschedule.ExecuteStrategy;
import com.fenvevo.entity.jobschedule.ExecuteTime;
import com.fenvevo.entity.jobschedule.SchedulePlan;
import com.fenvevo.entity.jobschedule.ScheduleTask;

import java.util.Date;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class CreateSchedulePlanCommand extends AgentCommand {
	private SchedulePlan schedulePlan;

	public CreateSchedulePlanCommand(SchedulePlan schedulePlan) {
		this.schedulePlan = schedulePlan;
	}

	/**
	 * Dereferences getAgentConnection() and its connect params without a null check, so a
	 * connection must be attached to the command before this is called.
	 */
	@Override
	public Document toXML() {
		Document document = DocumentHelper.createDocument();
		String operation = "create_schedule";
		String dbName = this.getAgentConnection().getConnectAgentParam()
				.getDbName();
		Element rootElement = document.addElement("root");
		rootElement.addElement("Operation").setText(operation);
		rootElement.addElement("DatabaseName").setText(dbName);
		buildDocument(rootElement, this.getAgentConnection(), schedulePlan);

		return document;
	}

	/**
	 * Appends plan content to an existing root instead of creating a document, which lets the
	 * create and update commands share it. planDto, its strategy and its task list are all
	 * dereferenced directly and must be non-null.
	 */
	public static void buildDocument(Element rootElement,
			AgentConnection agentConnection, SchedulePlan planDto) {

		String name = planDto.getName();
		String description = planDto.getDescription();
		String operator = planDto.getNoteReceiver();
		boolean enable = planDto.isEnable();
		List taskList = planDto.getTaskList();

		rootElement.addElement("ScheduleName").setText(name);
		rootElement.addElement("ScheduleDesc").setText(description);
		rootElement.addElement("Operator").setText(operator);
		// Boolean.toString gives lower case, so true is sent as TRUE and false as FALSE.
		String enableStr = Boolean.toString(enable).toUpperCase();
		rootElement.addElement("Enabled").setText(enableStr);

		ExecuteStrategy strategy = planDto.getExecuteStrategy();

		// 重复执行的策略
		int strategyType = strategy.getType();
		// Only TYPE_CYCLE adds schedule elements; TYPE_ONCE and any other type leave just the plan
		// fields and the tasks.
		switch (strategyType) {
		case ExecuteStrategy.TYPE_ONCE: { // once策略
			break;
		}
		case ExecuteStrategy.TYPE_CYCLE: { // 循环
			CycleExecute cycleExecute = (CycleExecute) strategy;
			// 频率
			ExecuteFrequency frequency = cycleExecute.getFrequency();
			// 时间
			ExecuteTime executeTime = cycleExecute.getExecuteTime();

			// 起始日期
			Date startDate = cycleExecute.getStartDate();
			// 结束日期
			Date endDate = cycleExecute.getEndDate();
			// 起始日期
			String startDateStr = AgentProtocolParser.dateToServer(startDate);
			rootElement.addElement("StartDate").setText(startDateStr);

			// StartDate is always written for a cycle, but FinishDate is omitted when no end date
			// is set.
			if (endDate != null) {
				String endDateStr = AgentProtocolParser.dateToServer(endDate);
				rootElement.addElement("FinishDate").setText(endDateStr);
			}

			// 频率
			int frequencyType = frequency.getType();
			int frequencyInterval = frequency.getInterval();
			Object frequencyData = frequency.getData();

			String frequencyTypeStr = "";

			// Each branch writes ExecFreqType plus one Day, Week or Month element carrying the
			// interval; an unknown frequency type writes neither, and the time elements below
			// still follow.
			switch (frequencyType) {
			case ExecuteFrequency.DAY: { // 天
				frequencyTypeStr = "day";
				String frequencyIntervalStr = Integer.toString(frequencyInterval);
				rootElement.addElement("ExecFreqType").setText(
						frequencyTypeStr);
				Element dayElement = rootElement.addElement("Day");
				dayElement.addAttribute("interval", frequencyIntervalStr);
				break;
			}
			case ExecuteFrequency.WEEK: { // 周
				frequencyTypeStr = "week";

				List weekList;
				String serverWeek = "";
				String frequencyIntervalStr = Integer.toString(frequencyInterval);

				// If the data is missing or not a List, the day attribute keeps its initial value
				// instead of a converted week list.
				if (frequencyData != null && frequencyData instanceof List) {
					weekList = (List) frequencyData;
					serverWeek = AgentProtocolParser.weekListToServer(weekList);
				}

				rootElement.addElement("ExecFreqType").setText(
						frequencyTypeStr);

				Element weekElement = rootElement.addElement("Week");
				weekElement.addAttribute("interval", frequencyIntervalStr);
				weekElement.addAttribute("day", serverWeek);
				break;
			}
			case ExecuteFrequency.MONTH: { // 月
				frequencyTypeStr = "month";
				String frequencyIntervalStr = Integer.toString(frequencyInterval);
				// Month data is expected as a ready-made String; any other non-null type makes
				// this cast throw.
				String monthDay = (String) frequencyData;

				rootElement.addElement("ExecFreqType").setText(
						frequencyTypeStr);

				Element monthElement = rootElement.addElement("Month");
				monthElement.addAttribute("interval", frequencyIntervalStr);
				monthElement.addAttribute("day", monthDay);
				break;
			}
			}

			int executeTimeInterval = executeTime.getInterval();
			String executeTimeTypeStr = "";
			// An interval of -1 or below selects a single run at the start time; zero and positive
			// intervals select a repeating period.
			if (executeTimeInterval <= -1) {
				// once执行
				executeTimeTypeStr = "once";

				Date onceTime = executeTime.getStartTime();
				String onceTimeStr = AgentProtocolParser.dateToServer(onceTime);

				rootElement.addElement("ExecTimeType").setText(
						executeTimeTypeStr);

				Element onceElement = rootElement.addElement("OnceExecute");
				onceElement.addAttribute("time", onceTimeStr);

			} else {
				// 周期执行
				executeTimeTypeStr = "period";

				// 时间单位(小时、分钟)
				int intervalUnit = executeTime.getIntervalUnit();

				// The agent receives the period in minutes: with unit 10 and an interval of 2,
				// intervalStr becomes 120, while any other unit passes the value through
				// unchanged.
				if (intervalUnit == 10) {
					// 如果是小时，换算为分钟
					executeTimeInterval = executeTimeInterval * 60;
				}

				String intervalStr = Integer.toString(executeTimeInterval);
				String startTimeStr = AgentProtocolParser
						.dateToServer(executeTime.getStartTime());
				String endTimeStr = AgentProtocolParser.dateToServer(executeTime
						.getEndTime());

				rootElement.addElement("ExecTimeType").setText(
						executeTimeTypeStr);

				// PeriodExecute carries the minute interval together with the start and finish
				// times from the same ExecuteTime.
				Element cycleElement = rootElement.addElement("PeriodExecute");
				cycleElement.addAttribute("interval", intervalStr);
				cycleElement.addAttribute("start", startTimeStr);
				cycleElement.addAttribute("finish", endTimeStr);
			}
			break;
		}
		}

		// TaskCount is written before the TaskID elements; an empty list gives 0 and no TaskID
		// elements.
		int taskCount = taskList.size();
		rootElement.addElement("TaskCount").setText(Integer.toString(taskCount));

		// 和一个计划关联的任务
		for (int i = 0; i < taskList.size(); i++) {
			ScheduleTask task = (ScheduleTask) taskList.get(i);

			Element taskIdElement = rootElement.addElement("TaskID");
			// order is the zero-based list position, so the first task gets order 0 and the third
			// gets order 2.
			taskIdElement.addAttribute("order", String.valueOf(i));
			taskIdElement.setText(task.getId());
		}
	}

	public SchedulePlan getParam() {
		return schedulePlan;
	}
}
