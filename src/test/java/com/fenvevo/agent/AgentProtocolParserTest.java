/*
 * Unit checks of AgentProtocolParser's conversions, ProtocolVersion's comparison and AgentSocket's
 * integer reading; none of them needs the running agent. The dates travel in a compact
 * digits-underscore-digits form, and text in any other form must be refused with the conversion
 * error code. Week lists, task types and database states map between the system's values and the
 * server's names.
 */
package com.fenvevo.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.fenvevo.agent.responses.jobschedule.QuerySchedulePlanResponse;
import com.fenvevo.exception.agent.AgentException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.dom4j.DocumentHelper;
import org.junit.Test;

/**
 * 协议解析器、协议版本比较和整形数接收的规则
 */
public class AgentProtocolParserTest {

	@Test
	public void datesGoBothWaysAndABadDateIsRefused() throws Exception {
		// The date is built in the default time zone, so the expected text holds only if the
		// parser also uses local time.
		Date date = new GregorianCalendar(2026, Calendar.MARCH, 7, 9, 5, 30).getTime();
		assertEquals("20260307_090530", AgentProtocolParser.dateToServer(date));
		assertEquals(date, AgentProtocolParser.dateToSystem("20260307_090530"));
		try {
			// Dashes, colons and a space instead of the compact form must fail with the same code
			// that the parse of the plan checks below.
			AgentProtocolParser.dateToSystem("2026-03-07 09:05:30");
			fail();
		} catch (AgentException ex) {
			assertEquals("Oscar_Agent_Connect_0003", ex.getCode());
		}
		// 调度计划中无法转换的日期不被丢掉
		try {
			new QuerySchedulePlanResponse().parse(null, DocumentHelper.parseText("<root><List><Object>"
					+ "<StartDate>2026-03-07</StartDate><ExecFreqType>day</ExecFreqType><Day interval=\"1\"/>"
					+ "<ExecTimeType>once</ExecTimeType><OnceExecute time=\"20260307_010000\"/>"
					+ "<TaskCount>0</TaskCount></Object></List></root>"));
			fail();
		} catch (AgentException ex) {
			assertEquals("Oscar_Agent_Connect_0003", ex.getCode());
		}
	}

	@Test
	public void weekListsGoBothWays() {
		// Names map to 1 for monday through 7 for sunday, and an unknown name such as "holiday" is
		// dropped, so four names give three numbers.
		assertEquals("1,3,7", AgentProtocolParser.weekListToServer(Arrays.asList("monday", "wednesday", "holiday", "sunday")));
		// Numbers outside 1..7, such as 9, are dropped on the way back, and the order of the input
		// is kept.
		assertEquals(Arrays.asList("tuesday", "saturday"), AgentProtocolParser.weekListToSystem("2,6,9"));
		assertEquals(Arrays.asList("friday"), AgentProtocolParser.weekListToSystem("5"));
	}

	@Test
	public void taskTypesAndDbStatesAreMapped() {
		assertEquals("os_script", AgentProtocolParser.systemToServer(AgentProtocolParser.MODEL_SCHEDULE_TASK_TYPE, 12));
		assertEquals(11, AgentProtocolParser.serverToSystem(AgentProtocolParser.MODEL_SCHEDULE_TASK_TYPE, "delete_backup"));
		// A code with no entry in the model gives null rather than an exception.
		assertNull(AgentProtocolParser.systemToServer(AgentProtocolParser.MODEL_SCHEDULE_TASK_TYPE, -1));
		assertEquals("service_running", AgentProtocolParser.systemToServer(AgentProtocolParser.MODEL_DB_STATUS, 2));
		assertEquals(4, AgentProtocolParser.serverToSystem(AgentProtocolParser.MODEL_DB_STATUS, "service_stop_pending"));
		// An unknown model name also gives null instead of failing.
		assertNull(AgentProtocolParser.serverToSystem("noSuchModel", "backup"));
	}

	@Test
	public void protocolVersionComparesMajorMinorRevision() {
		// 本地协议版本为 2.0.0
		ProtocolVersion local = ProtocolVersion.getInstance();
		// compareServerVersion returns 0 when the versions are equal, -1 when the server's version
		// is newer and 1 when it is older. It compares major, then minor, then revision.
		assertEquals(0, local.compareServerVersion(version(2, 0, 0)));
		assertEquals(-1, local.compareServerVersion(version(3, 0, 0)));
		assertEquals(1, local.compareServerVersion(version(1, 9, 9)));
		assertEquals(-1, local.compareServerVersion(version(2, 1, 0)));
		// A lower minor decides the result before the revision is looked at, so 2.-1.5 counts as
		// older even with a higher revision.
		assertEquals(1, local.compareServerVersion(version(2, -1, 5)));
		assertEquals(-1, local.compareServerVersion(version(2, 0, 1)));
		assertEquals(1, local.compareServerVersion(version(2, 0, -1)));
	}

	@Test
	public void truncatedIntegerIsRefused() throws Exception {
		AgentSocket socket = new AgentSocket("127.0.0.1", 7712);
		// Reflection replaces the private inputStream, so receiveInt reads from two bytes in
		// memory instead of a socket.
		Field in = AgentSocket.class.getDeclaredField("inputStream");
		in.setAccessible(true);
		in.set(socket, new ByteArrayInputStream(new byte[] { 0, 0 }));
		try {
			// Asking for 4 bytes when only 2 are available must fail with the incomplete-data
			// message rather than return a partial value.
			socket.receiveInt(4);
			fail();
		} catch (IOException ex) {
			assertEquals("接收的数据不完整", ex.getMessage());
		}
	}

	/**
	 * Builds an AgentServerVersion through its setters, since the class has no constructor that
	 * takes the numbers.
	 */
	private static AgentServerVersion version(int major, int minor, int revision) {
		AgentServerVersion version = new AgentServerVersion();
		version.setMajorVersion(major);
		version.setMinorVersion(minor);
		version.setRevisionVersion(revision);
		return version;
	}
}
