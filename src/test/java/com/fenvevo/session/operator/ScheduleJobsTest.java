package com.fenvevo.session.operator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenvevo.AgentFixture;
import com.fenvevo.agent.commands.physicalbackup.CreateBackupGroupCommand;
import com.fenvevo.agent.responses.jobschedule.QueryScheduleTaskResponse;
import com.fenvevo.entity.jobschedule.CycleExecute;
import com.fenvevo.entity.jobschedule.DeletePhysicalBackupTask;
import com.fenvevo.entity.jobschedule.ExecuteFrequency;
import com.fenvevo.entity.jobschedule.ExecuteTime;
import com.fenvevo.entity.jobschedule.OsScriptTask;
import com.fenvevo.entity.jobschedule.PhysicalBackupTask;
import com.fenvevo.entity.jobschedule.SchedulePlan;
import com.fenvevo.entity.jobschedule.ScheduleTask;
import com.fenvevo.entity.jobschedule.SqlScriptTask;
import com.fenvevo.entity.physicalbackup.BackupGroup;
import com.fenvevo.exception.agent.AgentException;
import com.fenvevo.exception.session.SessionException;
import com.fenvevo.param.operator.jobschedule.CreateSchedulePlanParam;
import com.fenvevo.param.operator.jobschedule.CreateScheduleTaskParam;
import com.fenvevo.param.operator.jobschedule.DeleteSchedulePlanParam;
import com.fenvevo.param.operator.jobschedule.DeleteScheduleTaskParam;
import com.fenvevo.param.operator.jobschedule.ExecuteScheduleTaskParam;
import com.fenvevo.param.operator.jobschedule.QuerySchedulePlanParam;
import com.fenvevo.param.operator.jobschedule.QueryScheduleTaskParam;
import com.fenvevo.param.operator.jobschedule.UpdateSchedulePlanParam;
import com.fenvevo.param.operator.jobschedule.UpdateScheduleTaskParam;
import com.fenvevo.param.operator.physicalbackup.PhysicalBackupParam;
import com.fenvevo.server.OscarConnection;
import com.fenvevo.session.OscarSession;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.junit.Test;

/**
 * 调度任务和调度计划（jobs 7、8），经 OscarSession.executeOperation 对替身代理执行
 */
public class ScheduleJobsTest extends AgentFixture {

	@Test
	public void tasksKeepTheirFieldsAndRun() throws Exception {
		OscarConnection conn = session.getOscarConnection();
		// The backup group is made with a direct agent command on a borrowed connection. The
		// command's result is a list whose first element is the stored group with its id.
		BackupGroup group = (BackupGroup) ((List) conn.getAgentConnection().executeCommand(
				new CreateBackupGroupCommand(new BackupGroup("任务组", "调度任务用")))).get(0);
		// The connection is closed once the group exists; the later operations go through the
		// session.
		conn.close();
		// A fresh temporary directory gives the backup task a real path that must come back
		// unchanged.
		String backupPath = Files.createTempDirectory("task-backups").toString();

		OsScriptTask os = new OsScriptTask();
		os.setName("标记");
		os.setDescription("写一个文件");
		os.setScript("echo first > task-output.txt");
		SqlScriptTask sql = new SqlScriptTask();
		sql.setName("统计");
		sql.setScript("select count(*) from t;\nselect 1 from dual;");
		PhysicalBackupTask backup = new PhysicalBackupTask("夜间备份", "增量", new PhysicalBackupParam("每日",
				group, 11, backupPath, null, true, false));
		// The user name is set after construction and is expected back from the agent; the
		// password is not.
		backup.getPhysicalBackupParam().setUserName("SYSDBA");
		DeletePhysicalBackupTask cleanup = new DeletePhysicalBackupTask("清理", "保留两份", group, 2);

		os = (OsScriptTask) query(create(os).getId());
		assertEquals("标记", os.getName());
		assertEquals("写一个文件", os.getDescription());
		assertEquals("echo first > task-output.txt", os.getScript());
		// The database name is not set on the task, so the agent fills it in from the session's
		// database.
		assertEquals("OSRDB", os.getDbName());
		assertNotNull(os.getModifiedDate());

		sql = (SqlScriptTask) query(create(sql).getId());
		assertEquals("统计", sql.getName());
		// A description left null must stay null after the round trip.
		assertNull(sql.getDescription());
		assertEquals("select count(*) from t;\nselect 1 from dual;", sql.getScript());

		PhysicalBackupParam backupParam = ((PhysicalBackupTask) query(create(backup).getId())).getPhysicalBackupParam();
		assertEquals(11, backupParam.getBackupMode());
		assertEquals(group.getId(), backupParam.getBackupGroup().getId());
		assertEquals(backupPath, backupParam.getBackupPath());
		assertTrue(backupParam.isCompress());
		assertFalse(backupParam.isManualDelete());
		// A port that was never set comes back as -1, and the password is not returned.
		assertEquals(-1, backupParam.getPort());
		assertEquals("SYSDBA", backupParam.getUserName());
		assertNull(backupParam.getPassword());

		cleanup = (DeletePhysicalBackupTask) query(create(cleanup).getId());
		assertEquals("清理", cleanup.getName());
		assertEquals(group.getId(), cleanup.getBackupGroup().getId());
		assertEquals(2, cleanup.getRetain());

		// The listing filtered by type 13 is expected to hold only SQL script tasks, in creation
		// order, so the newest one is last.
		List byType = (List) session.executeOperation("queryTask", new QueryScheduleTaskParam(null, null, 13), null);
		assertEquals(sql.getId(), ((ScheduleTask) byType.get(byType.size() - 1)).getId());
		for (Object task : byType) {
			assertTrue(task instanceof SqlScriptTask);
		}

		os.setScript("echo second > task-output.txt");
		session.executeOperation("updateTask", new UpdateScheduleTaskParam(os), null);
		// The update must reach the stored task before it runs, so executing prints the new text.
		assertEquals("echo second > task-output.txt", ((OsScriptTask) query(os.getId())).getScript());
		session.executeOperation("executeTask", new ExecuteScheduleTaskParam(os), null);
		File output = new File(AgentFixture.dataDir(), "task-output.txt");
		// The script runs with the agent's data directory as its working directory, so its
		// relative output file lands there with one line.
		assertEquals("second\n", new String(Files.readAllBytes(output.toPath()), "UTF-8"));
		// Deleting the output keeps later runs from reading a stale file.
		output.delete();
		// The SQL task passes if executing it raises no exception.
		session.executeOperation("executeTask", new ExecuteScheduleTaskParam(sql), null);
	}

	@Test
	public void taskHeldByAPlanIsDeletedOnlyWithItsReferences() throws Exception {
		ScheduleTask kept = create(script("保留", "true"));
		ScheduleTask held = create(script("被引用", "true"));
		SchedulePlan plan = plan("引用计划", true, dayStrategy(), kept, held);
		plan = (SchedulePlan) session.executeOperation("createPlan", new CreateSchedulePlanParam(plan), null);
		try {
			// With the reference flag false, deletion must fail while a plan holds the task, and
			// the task must still exist.
			session.executeOperation("deleteTask", new DeleteScheduleTaskParam(held, false), null);
			fail();
		} catch (SessionException ex) {
			assertNotNull(query(held.getId()));
		}
		// With the flag true, the task is deleted and removed from the plan, and only the other
		// task is left in its list.
		session.executeOperation("deleteTask", new DeleteScheduleTaskParam(held, true), null);
		assertNull(session.executeOperation("queryTask", new QueryScheduleTaskParam(held.getId(), null, -1), null));
		assertEquals(Arrays.asList(kept.getId()), taskIds(queryPlans(new QuerySchedulePlanParam(plan.getId(), null, true)).get(0)));
	}

	@Test
	public void plansComeBackAsCreatedAndAreFiltered() throws Exception {
		ScheduleTask first = create(script("第一步", "true"));
		ScheduleTask second = create(script("第二步", "true"));

		ExecuteTime period = new ExecuteTime();
		period.setInterval(2);
		period.setIntervalUnit(10);
		period.setStartTime(date(2026, 1, 5, 8, 0));
		period.setEndTime(date(2026, 1, 5, 18, 30));
		CycleExecute week = new CycleExecute();
		week.setStartDate(date(2026, 1, 5, 0, 0));
		week.setEndDate(date(2026, 12, 31, 0, 0));
		week.setFrequency(new ExecuteFrequency(ExecuteFrequency.WEEK, 2, Arrays.asList("monday", "wednesday")));
		week.setExecuteTime(period);
		// Tasks are given in reverse order, so the round trip must keep the plan's own task order,
		// not the creation order.
		SchedulePlan weekPlan = plan("周计划", true, week, second, first);

		ExecuteTime once = new ExecuteTime();
		once.setInterval(-1);
		once.setStartTime(date(2026, 2, 1, 9, 15));
		CycleExecute month = new CycleExecute();
		month.setStartDate(date(2026, 2, 1, 0, 0));
		// The month plan has no end date and a single 09:15 run, so both the null end and the -1
		// interval must come back unchanged.
		month.setFrequency(new ExecuteFrequency(ExecuteFrequency.MONTH, 3, "15"));
		month.setExecuteTime(once);
		SchedulePlan monthPlan = plan("月计划", false, month, first);

		String weekId = ((SchedulePlan) session.executeOperation("createPlan", new CreateSchedulePlanParam(weekPlan), null)).getId();
		String monthId = ((SchedulePlan) session.executeOperation("createPlan", new CreateSchedulePlanParam(monthPlan), null)).getId();

		QuerySchedulePlanParam byTask = new QuerySchedulePlanParam();
		byTask.setTask(first);
		List<SchedulePlan> plans = queryPlans(byTask);
		// Both plans use the first task and are expected in creation order, week plan first.
		assertEquals(2, plans.size());
		assertSamePlan(weekPlan, weekId, plans.get(0));
		assertSamePlan(monthPlan, monthId, plans.get(1));
		// The restored strategy must produce the same description text as the one sent.
		assertEquals(week.getDescrption(), plans.get(0).getExecuteStrategy().getDescrption());

		byTask.setTask(second);
		assertEquals(weekId, queryPlans(byTask).get(0).getId());
		// Only the week plan uses the second task, so filtering by it gives exactly one plan.
		assertEquals(1, queryPlans(byTask).size());
		// Filtering by name with the flag false must still find the disabled month plan.
		assertEquals(monthId, queryPlans(new QuerySchedulePlanParam(null, "月计划", false)).get(0).getId());

		monthPlan.setId(monthId);
		monthPlan.setName("季度计划");
		monthPlan.setEnable(true);
		// The update is sent with the id it got on creation, and a renamed, enabled plan must read
		// back with the same id.
		session.executeOperation("updatePlan", new UpdateSchedulePlanParam(monthPlan), null);
		assertSamePlan(monthPlan, monthId, queryPlans(new QuerySchedulePlanParam(monthId, null, true)).get(0));

		session.executeOperation("deletePlan", new DeleteSchedulePlanParam(monthPlan), null);
		// A deleted plan's id gives null from queryPlan instead of an empty list.
		assertNull(session.executeOperation("queryPlan", new QuerySchedulePlanParam(monthId, null, true), null));
	}

	@Test
	public void taskWithoutNameOrUnknownTaskIsRefused() throws Exception {
		try {
			create(script(null, "true"));
			fail();
		} catch (SessionException ex) {
			// dom4j 拒绝空的文字，请求没有发出
			assertEquals("Oscar_Agent_Connect_0004", AgentFixture.cause(ex, AgentException.class).getCode());
		}
		OsScriptTask unknown = script("不存在", "true");
		// This id is not in the agent's store, so executing it must fail with a message naming the
		// id.
		unknown.setId("999999");
		try {
			session.executeOperation("executeTask", new ExecuteScheduleTaskParam(unknown), null);
			fail();
		} catch (SessionException ex) {
			assertTrue(AgentFixture.rootMessage(ex).contains("999999"));
		}
		// 未知类型的任务不列出
		Document response = DocumentHelper.parseText("<root><List><Object><TaskID>1</TaskID>"
				+ "<TaskType>java_job</TaskType><ModifyTime>20260301_000000</ModifyTime></Object></List></root>");
		// The response is parsed directly, so a task type with no matching class is skipped and
		// the result is empty.
		assertTrue(new QueryScheduleTaskResponse().parse(null, response).isEmpty());
	}

	/**
	 * Compares the fields a plan should keep through the agent. The id and the database name come
	 * from the agent, and the strategy is compared field by field down to the time window.
	 */
	private static void assertSamePlan(SchedulePlan expected, String id, SchedulePlan actual) {
		assertEquals(id, actual.getId());
		assertEquals("OSRDB", actual.getDbName());
		assertEquals(expected.getName(), actual.getName());
		assertEquals(expected.getDescription(), actual.getDescription());
		assertEquals(expected.getNoteReceiver(), actual.getNoteReceiver());
		assertEquals(expected.isEnable(), actual.isEnable());
		assertNotNull(actual.getModifiedDate());
		assertEquals(taskIds(expected), taskIds(actual));
		CycleExecute want = (CycleExecute) expected.getExecuteStrategy();
		CycleExecute got = (CycleExecute) actual.getExecuteStrategy();
		assertEquals(want.getStartDate(), got.getStartDate());
		assertEquals(want.getEndDate(), got.getEndDate());
		assertEquals(want.getFrequency(), got.getFrequency());
		assertEquals(want.getExecuteTime().getInterval(), got.getExecuteTime().getInterval());
		assertEquals(want.getExecuteTime().getIntervalUnit(), got.getExecuteTime().getIntervalUnit());
		assertEquals(want.getExecuteTime().getStartTime(), got.getExecuteTime().getStartTime());
		assertEquals(want.getExecuteTime().getEndTime(), got.getExecuteTime().getEndTime());
	}

	/**
	 * Keeps the list order, so comparing two id lists also checks the task order.
	 */
	private static List<String> taskIds(SchedulePlan plan) {
		List<String> ids = new ArrayList<String>();
		for (Object task : plan.getTaskList()) {
			ids.add(((ScheduleTask) task).getId());
		}
		return ids;
	}

	private static List<SchedulePlan> queryPlans(QuerySchedulePlanParam param) throws SessionException {
		return (List<SchedulePlan>) session.executeOperation("queryPlan", param, null);
	}

	private static ScheduleTask create(ScheduleTask task) throws SessionException {
		return (ScheduleTask) session.executeOperation("createTask", new CreateScheduleTaskParam(task), null);
	}

	private static ScheduleTask query(String id) throws SessionException {
		// The id filter with type -1 must match exactly one task, or the assertion fails before
		// the cast.
		List found = (List) session.executeOperation("queryTask", new QueryScheduleTaskParam(id, null, -1), null);
		assertEquals(1, found.size());
		return (ScheduleTask) found.get(0);
	}

	private static OsScriptTask script(String name, String script) {
		OsScriptTask task = new OsScriptTask();
		task.setName(name);
		task.setScript(script);
		return task;
	}

	private static SchedulePlan plan(String name, boolean enable, CycleExecute strategy, ScheduleTask... tasks) {
		SchedulePlan plan = new SchedulePlan();
		plan.setName(name);
		// The description is derived from the name, for example "周计划说明", so it differs per plan.
		plan.setDescription(name + "说明");
		plan.setNoteReceiver("dba@example.com");
		plan.setEnable(enable);
		plan.setExecuteStrategy(strategy);
		// Copying into an ArrayList gives a list that can grow or shrink, unlike the fixed-size
		// view from Arrays.asList.
		plan.setTaskList(new ArrayList(Arrays.asList(tasks)));
		return plan;
	}

	private static CycleExecute dayStrategy() {
		ExecuteTime time = new ExecuteTime();
		// Runs once a day at 01:00 from its start date, with no end date and no weekday or day
		// list.
		time.setInterval(-1);
		time.setStartTime(date(2026, 3, 1, 1, 0));
		CycleExecute strategy = new CycleExecute();
		strategy.setStartDate(date(2026, 3, 1, 0, 0));
		strategy.setFrequency(new ExecuteFrequency(ExecuteFrequency.DAY, 1, null));
		strategy.setExecuteTime(time);
		return strategy;
	}

	private static Date date(int year, int month, int day, int hour, int minute) {
		// Months here are counted from one, so month 3 becomes calendar month 2 (March).
		return new GregorianCalendar(year, month - 1, day, hour, minute).getTime();
	}
}
