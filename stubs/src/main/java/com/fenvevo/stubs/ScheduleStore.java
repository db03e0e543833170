package com.fenvevo.stubs;

import com.fenvevo.stubs.StandInAgent.Connection;
import com.fenvevo.stubs.StandInAgent.Database;
import com.fenvevo.stubs.StandInAgent.Refusal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * <p>
 * Title: ScheduleStore
 * </p>
 * <p>
 * Description:替身代理的调度任务和调度计划（属于替身代理，见 StandInAgent）。
 * 按数据库保存在内存中，字段按请求原样保存和返回；代理只保存计划，不按时间执行。
 * 执行任务：操作系统脚本以 /bin/sh 在数据库的数据目录中执行；没有数据库引擎，SQL脚本任务不执行；
 * 备份和删除备份任务交给 BackupStore。
 * </p>
 */
class ScheduleStore {

	private static final Set<String> OPERATIONS = new HashSet<String>(Arrays.asList("create_task",
			"update_task", "query_task", "delete_task", "execute_task", "create_schedule",
			"update_schedule", "query_schedule", "delete_schedule"));

	private static final Set<String> TASK_TYPES = new HashSet<String>(Arrays.asList("backup",
			"delete_backup", "os_script", "sql_script"));

	private final BackupStore backupStore;

	ScheduleStore(BackupStore backupStore) {
		this.backupStore = backupStore;
	}

	boolean handles(String operation) {
		return OPERATIONS.contains(operation);
	}

	Document handle(String operation, Element request, Database db, Connection conn)
			throws Refusal, IOException {
		if ("create_task".equals(operation) || "update_task".equals(operation)) {
			String type = StandInAgent.text(request, "TaskType");
			if (!TASK_TYPES.contains(type)) {
				throw new Refusal("不支持的任务类型：" + type);
			}
			Element task = StandInAgent.keep(db.tasks, request, db, "TaskID", "任务");
			if ("backup".equals(type) && task.element("Port") == null) {
				task.addElement("Port").setText("-1"); // 未设置端口
			}
			return StandInAgent.listReply(operation, Arrays.asList(task));
		}
		if ("query_task".equals(operation)) {
			List<Element> found = new ArrayList<Element>();
			for (Element task : db.tasks.values()) {
				if (StandInAgent.matches(task, request, "TaskID") && StandInAgent.matches(task, request, "TaskName")
						&& StandInAgent.matches(task, request, "TaskType")) {
					found.add(task);
				}
			}
			return StandInAgent.listReply(operation, found);
		}
		if ("delete_task".equals(operation)) {
			String id = task(db, request).elementText("TaskID");
			boolean removeFromPlans = Boolean.parseBoolean(StandInAgent.text(request, "RemoveFromSche"));
			for (Element plan : db.plans.values()) {
				if (holds(plan, id) && !removeFromPlans) {
					throw new Refusal("任务 " + id + " 被调度计划 " + plan.elementText("ScheduleID") + " 使用，不能删除");
				}
			}
			for (Element plan : db.plans.values()) {
				removeTask(plan, id);
			}
			db.tasks.remove(id);
			return null;
		}
		if ("execute_task".equals(operation)) {
			execute(task(db, request), db, conn);
			return null;
		}
		if ("create_schedule".equals(operation) || "update_schedule".equals(operation)) {
			for (Element taskId : request.elements("TaskID")) {
				StandInAgent.find(db.tasks, taskId.getTextTrim(), "计划中的任务");
			}
			Element plan = StandInAgent.keep(db.plans, request, db, "ScheduleID", "调度计划");
			return StandInAgent.listReply(operation, Arrays.asList(plan));
		}
		if ("query_schedule".equals(operation)) {
			String taskId = StandInAgent.text(request, "TaskID");
			List<Element> found = new ArrayList<Element>();
			for (Element plan : db.plans.values()) {
				if (StandInAgent.matches(plan, request, "ScheduleID") && StandInAgent.matches(plan, request, "ScheduleName")
						&& StandInAgent.matches(plan, request, "Enabled") && (taskId == null || holds(plan, taskId))) {
					found.add(plan);
				}
			}
			return StandInAgent.listReply(operation, found);
		}
		// delete_schedule
		String id = StandInAgent.text(request, "ScheduleID");
		StandInAgent.find(db.plans, id, "调度计划");
		db.plans.remove(id);
		return null;
	}

	/**
	 * 执行任务
	 */
	private void execute(Element task, Database db, Connection conn) throws Refusal, IOException {
		String type = task.elementText("TaskType");
		conn.progress(0, "执行任务：" + task.elementText("TaskName"));
		if ("os_script".equals(type)) {
			runScript(StandInAgent.text(task, "OSScript"), db);
		} else if ("backup".equals(type)) {
			backupStore.backup(db, task, conn);
		} else if ("delete_backup".equals(type)) {
			backupStore.deleteOldBackups(db, task.elementText("BackupGroupID"),
					Integer.parseInt(task.elementText("Retain")));
		}
		// sql_script：替身代理没有数据库引擎，不执行
	}

	/**
	 * 以 /bin/sh 在数据目录中执行脚本，退出码不为0时返回错误和脚本的输出
	 */
	private void runScript(String script, Database db) throws Refusal, IOException {
		ProcessBuilder builder = new ProcessBuilder("/bin/sh", "-c", script);
		builder.directory(db.dataDir);
		builder.redirectErrorStream(true);
		Process process = builder.start();
		InputStream in = process.getInputStream();
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			output.write(buffer, 0, n);
		}
		try {
			int exitCode = process.waitFor();
			if (exitCode != 0) {
				throw new Refusal("脚本执行失败(退出码 " + exitCode + ")：" + output.toString("UTF-8"));
			}
		} catch (InterruptedException ex) {
			throw new IOException(ex);
		}
	}

	private static Element task(Database db, Element request) throws Refusal {
		return StandInAgent.find(db.tasks, StandInAgent.text(request, "TaskID"), "任务");
	}

	private static boolean holds(Element plan, String taskId) {
		for (Element element : plan.elements("TaskID")) {
			if (taskId.equals(element.getTextTrim())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 从计划中去掉任务，重排其余任务的顺序
	 */
	private static void removeTask(Element plan, String taskId) {
		Collection<Element> taskIds = new ArrayList<Element>(plan.elements("TaskID"));
		int order = 0;
		for (Element element : taskIds) {
			if (taskId.equals(element.getTextTrim())) {
				plan.remove(element);
			} else {
				element.addAttribute("order", String.valueOf(order++));
			}
		}
		StandInAgent.setField(plan, "TaskCount", String.valueOf(order));
	}
}
