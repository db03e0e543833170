/*
 * Checks rules that need no agent. Execute strategies turn their dates, frequency and time window
 * into a two-line description. A server directory rebuilds its path from its parent chain. A
 * database version exposes the two numbers it was built with. Several entity and parameter classes
 * must follow the equals and hashCode contract. The private helpers cycle and date build the
 * strategies and dates that the two description tests compare.
 */
package com.fenvevo.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fenvevo.entity.jobschedule.CycleExecute;
import com.fenvevo.entity.jobschedule.ExecuteFrequency;
import com.fenvevo.entity.jobschedule.ExecuteTime;
import com.fenvevo.entity.physicalbackup.PhysicalBackup;
import com.fenvevo.entity.server.OscarVersion;
import com.fenvevo.entity.server.ServerDir;
import com.fenvevo.param.operator.jobschedule.QuerySchedulePlanParam;
import com.fenvevo.param.operator.physicalbackup.PhysicalBackupParam;
import com.fenvevo.param.operator.physicalbackup.PhysicalRestoreParam;
import com.fenvevo.param.operator.physicalbackup.QueryBackupGroupParam;
import com.fenvevo.util.VersionConfig;

import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * 执行策略的说明文字、服务器目录路径、数据库版本和对象比较的规则
 */
public class EntityRulesTest {

	/**
	 * The expected descriptions join their two lines with this platform separator, so the
	 * assertions pass on any operating system.
	 */
	private static final String NL = System.getProperty("line.separator");

	@Test
	public void weekPlanWithPeriodTimeReadsRight() {
		ExecuteTime time = new ExecuteTime();
		// With a start and end time set, the asserted text expects an interval of 2 with unit 10
		// to read as a repeated run every 2 hours inside the 08:00–18:30 window.
		time.setInterval(2);
		time.setIntervalUnit(10);
		time.setStartTime(date(2026, 1, 5, 8, 0));
		time.setEndTime(date(2026, 1, 5, 18, 30));
		CycleExecute strategy = cycle(date(2026, 1, 5, 0, 0), date(2026, 12, 31, 0, 0),
				new ExecuteFrequency(ExecuteFrequency.WEEK, 2, Arrays.asList("monday", "wednesday")), time);
		// The weekday list in the frequency comes back in the text as localized day names joined
		// by a Chinese comma, in the order given.
		assertEquals("从 2026-01-05 开始到 2026-12-31 结束" + NL
				+ "每 2 周的 星期一，星期三  从 08:00:00 到 18:30:00 每隔 2 小时执行一次", strategy.getDescrption());
	}

	@Test
	public void monthPlanWithOnceTimeReadsRight() {
		ExecuteTime time = new ExecuteTime();
		// An interval of -1 with only a start time is expected to describe a single run at
		// 09:15:00 instead of a repeating window.
		time.setInterval(-1);
		time.setStartTime(date(2026, 2, 1, 9, 15));
		// A null end date must drop the "到 … 结束" clause, so the first line holds only the start
		// date.
		CycleExecute strategy = cycle(date(2026, 2, 1, 0, 0), null,
				new ExecuteFrequency(ExecuteFrequency.MONTH, 1, "15"), time);
		assertEquals("从 2026-02-01 开始" + NL + "每月的 15 日在 09:15:00 执行", strategy.getDescrption());
	}

	@Test
	public void nestedDirPathIsRebuiltFromTheRoot() {
		ServerDir root = new ServerDir();
		// The root is named "/" itself, and the expected path shows no doubled slash when child
		// names are appended to it.
		root.setName("/");
		ServerDir tmp = new ServerDir();
		tmp.setName("tmp");
		tmp.setParent(root);
		ServerDir backup = new ServerDir();
		backup.setName("backup");
		backup.setParent(tmp);
		// A directory's path ends with a slash, so each level adds "name/" to the path of its
		// parent.
		assertEquals("/tmp/backup/", backup.getPath());
		ServerDir file = new ServerDir();
		file.setName("full.bak");
		file.setIsFile(true);
		file.setParent(backup);
		// A node marked as a file gets no trailing slash, so the last segment is the bare file
		// name.
		assertEquals("/tmp/backup/full.bak", file.getPath());
	}

	@Test
	public void dbVersionHasMainAndSubNumbers() {
		OscarVersion version = new OscarVersion(new VersionConfig(7, 2), null);
		assertEquals(7, version.getDbPrimaryVersion());
		assertEquals(2, version.getDbBetaVersion());
	}

	@Test
	public void equalObjectsHashAlikeAndOnlyEqualTheirOwnType() {
		Object[][] pairs = { { new PhysicalBackup(), new PhysicalBackup() },
				{ new QuerySchedulePlanParam(), new QuerySchedulePlanParam() },
				{ new PhysicalBackupParam(), new PhysicalBackupParam() },
				{ new QueryBackupGroupParam("1", "组"), new QueryBackupGroupParam("1", "组") } };
		// Each pair holds two default-built (or identically built) objects: they must be equal,
		// hash alike, and be unequal both to null and to an object of another type, here their own
		// toString.
		for (Object[] pair : pairs) {
			assertEquals(pair[0], pair[1]);
			assertEquals(pair[0].hashCode(), pair[1].hashCode());
			assertFalse(pair[0].equals(null));
			assertFalse(pair[0].equals(pair[0].toString()));
		}
		// 恢复请求还比较时间点
		PhysicalRestoreParam restore = new PhysicalRestoreParam(null, PhysicalRestoreParam.BACKUP_TYPE_INNER,
				PhysicalRestoreParam.MODE_TIME_POINT, new Date(0), false);
		// The two requests differ only in the time point (0 ms against 1000 ms), so equals must
		// take that date into account.
		assertFalse(restore.equals(new PhysicalRestoreParam(null, PhysicalRestoreParam.BACKUP_TYPE_INNER,
				PhysicalRestoreParam.MODE_TIME_POINT, new Date(1000), false)));
	}

	private static CycleExecute cycle(Date start, Date end, ExecuteFrequency frequency, ExecuteTime time) {
		CycleExecute strategy = new CycleExecute();
		strategy.setStartDate(start);
		strategy.setEndDate(end);
		strategy.setFrequency(frequency);
		strategy.setExecuteTime(time);
		return strategy;
	}

	private static Date date(int year, int month, int day, int hour, int minute) {
		// GregorianCalendar counts months from zero, so month 1 becomes calendar month 0
		// (January); the time is in the default time zone.
		return new GregorianCalendar(year, month - 1, day, hour, minute).getTime();
	}
}
