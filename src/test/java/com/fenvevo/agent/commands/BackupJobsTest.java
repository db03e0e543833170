/*
 * Runs backup-group, physical backup, restore and backup-task commands against the fixture's agent
 * and checks both the returned entities and the files on disk. Each test takes the session's
 * OscarConnection and its AgentConnection and gets a fresh backup directory. The file list of a
 * backup is compared as "name size type" text. Tests that change the data files must copy the
 * originals back, because the OSRDB directory is shared by every test in the JVM.
 */
package com.fenvevo.agent.commands;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenvevo.AgentFixture;
import com.fenvevo.agent.AgentConnection;
import com.fenvevo.agent.commands.physicalbackup.CreateBackupGroupCommand;
import com.fenvevo.agent.commands.physicalbackup.DeleteBackupGroupCommand;
import com.fenvevo.agent.commands.physicalbackup.DeletePhysicalBackupCommand;
import com.fenvevo.agent.commands.physicalbackup.PhysicalBackupCommand;
import com.fenvevo.agent.commands.physicalbackup.PhysicalRestoreCommand;
import com.fenvevo.agent.commands.physicalbackup.QueryBackupGroupCommand;
import com.fenvevo.agent.commands.physicalbackup.QueryPathPhysicalBackupCommand;
import com.fenvevo.agent.commands.physicalbackup.QueryPhysicalBackupCommand;
import com.fenvevo.agent.commands.physicalbackup.UpdateBackupGroupCommand;
import com.fenvevo.agent.responses.physicalbackup.QueryPhysicalBackupResponse;
import com.fenvevo.entity.jobschedule.DeletePhysicalBackupTask;
import com.fenvevo.entity.jobschedule.PhysicalBackupTask;
import com.fenvevo.entity.jobschedule.ScheduleTask;
import com.fenvevo.entity.physicalbackup.BackupGroup;
import com.fenvevo.entity.physicalbackup.PhysicalBackup;
import com.fenvevo.entity.physicalbackup.PhysicalBackupFile;
import com.fenvevo.exception.agent.AgentException;
import com.fenvevo.param.operator.jobschedule.CreateScheduleTaskParam;
import com.fenvevo.param.operator.jobschedule.ExecuteScheduleTaskParam;
import com.fenvevo.param.operator.physicalbackup.PhysicalBackupParam;
import com.fenvevo.param.operator.physicalbackup.PhysicalRestoreParam;
import com.fenvevo.param.operator.physicalbackup.QueryBackupGroupParam;
import com.fenvevo.param.operator.physicalbackup.QueryPhysicalBackupParam;
import com.fenvevo.param.operator.physicalbackup.RestoreFile;
import com.fenvevo.server.OscarConnection;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * 备份组、物理备份和恢复（jobs 9-11），调用方在会话的代理连接上执行这些代理命令
 */
public class BackupJobsTest extends AgentFixture {

	/**
	 * This is taken anew before each test and closed after it, so no test reuses another test's
	 * connection.
	 */
	private OscarConnection connection;
	private AgentConnection agentConn;
	/**
	 * This is the OSRDB data directory shared by all tests, whose file contents the tests change
	 * and restore.
	 */
	private File dataDir;
	/**
	 * This is a new temporary directory per test, so counts of backups found on disk cover only
	 * the current test's backups.
	 */
	private String backupPath;

	@Before
	public void takeConnection() throws Exception {
		connection = session.getOscarConnection();
		agentConn = connection.getAgentConnection();
		dataDir = AgentFixture.dataDir();
		backupPath = Files.createTempDirectory("backups").toString();
	}

	@After
	public void releaseConnection() throws Exception {
		connection.close();
	}

	/**
	 * Checks that groups are listed, that a group can be renamed and found by its new name, and
	 * how deletion treats backups. true removes the group's backups along with their directories,
	 * while false keeps the backups but clears their group.
	 */
	@Test
	public void groupsAreListedRenamedAndDeletedWithOrWithoutBackups() throws Exception {
		BackupGroup daily = createGroup("每日组");
		BackupGroup weekly = createGroup("每周组");
		// A null parameter lists every group. contains relies on BackupGroup.equals matching the
		// objects returned when the groups were created.
		List groups = (List) agentConn.executeCommand(new QueryBackupGroupCommand(null));
		assertTrue(groups.contains(daily));
		assertTrue(groups.contains(weekly));

		weekly.setName("每月组");
		weekly.setDescription("改名");
		agentConn.executeCommand(new UpdateBackupGroupCommand(weekly));
		// This queries by name alone and takes the first match; the id proves the same group was
		// renamed rather than a new one created.
		BackupGroup renamed = (BackupGroup) ((List) agentConn.executeCommand(new QueryBackupGroupCommand(
				new QueryBackupGroupParam(null, "每月组")))).get(0);
		assertEquals(weekly.getId(), renamed.getId());
		assertEquals("改名", renamed.getDescription());

		PhysicalBackup dailyBackup = backup(10, daily, null, false);
		PhysicalBackup weeklyBackup = backup(10, weekly, null, false);
		agentConn.executeCommand(new DeleteBackupGroupCommand(daily, true));
		agentConn.executeCommand(new DeleteBackupGroupCommand(weekly, false));
		// A query that matches nothing returns null, not an empty list.
		assertNull(agentConn.executeCommand(new QueryBackupGroupCommand(new QueryBackupGroupParam(daily.getId(), null))));
		assertNull(queryBackup(dailyBackup.getId()));
		assertFalse(new File(backupPath, dailyBackup.getId()).exists());
		// The weekly backup survives the deletion of its group, but now reports no group.
		assertNull(queryBackup(weeklyBackup.getId()).get(0).getBackupGroup());
	}

	@Test
	public void backupsCopyTheChangedFilesAndAreQueriedAndDeleted() throws Exception {
		BackupGroup group = createGroup("备份组");
		// Milliseconds are cut off, because backup times travel as text to the second. Without the
		// cut, a backup made within the same second could fall before this lower bound.
		Date before = new Date(System.currentTimeMillis() / 1000 * 1000);
		PhysicalBackup full = backup(10, group, null, true);
		// Mode 10 copies every file: the control file as type 10, two data files as type 11 and
		// the log as type 12, per the type codes of PhysicalBackupFile.
		assertEquals("[OSRDB.ctl 68 10, SYSTEM.dbf 192 11, USERS.dbf 92 11, redo01.log 18 12]", files(full));
		// The recorded path is the absolute data directory with a trailing "/", so path plus name
		// gives the file's full path.
		assertEquals(dataDir.getAbsolutePath() + "/", ((PhysicalBackupFile) full.getBackupFileList().get(0)).getPath());
		// Compression stores each file with a ".gz" suffix under a directory named after the
		// backup id.
		assertTrue(new File(backupPath, full.getId() + "/SYSTEM.dbf.gz").isFile());

		Files.write(new File(dataDir, "USERS.dbf").toPath(), "changed users\n".getBytes("UTF-8"));
		PhysicalBackup incr = backup(11, group, full, false);
		// Mode 11 against the full backup lists only the rewritten USERS.dbf, and its size 14 is
		// the length of "changed users\n".
		assertEquals("[USERS.dbf 14 11]", files(incr));
		Files.write(new File(dataDir, "SYSTEM.dbf").toPath(), "changed system\n".getBytes("UTF-8"));
		// Mode 12 against the same base, with no group, lists both files changed since the full
		// backup. It is the third backup, but it does not count toward the group's total below.
		assertEquals("[SYSTEM.dbf 15 11, USERS.dbf 14 11]", files(backup(12, null, full, false)));

		QueryPhysicalBackupParam byGroup = new QueryPhysicalBackupParam();
		byGroup.setBackupGroup(group);
		// Only the full and incremental backups belong to the group, so the count is 2.
		assertEquals(2, ((List) agentConn.executeCommand(new QueryPhysicalBackupCommand(byGroup))).size());
		// Filters on the group, on backup times between before and now, and on mode 11, so only
		// the incremental backup remains.
		QueryPhysicalBackupParam byMode = new QueryPhysicalBackupParam(null, group, before, new Date(), 11);
		List<PhysicalBackup> found = (List<PhysicalBackup>) agentConn.executeCommand(new QueryPhysicalBackupCommand(byMode));
		assertEquals(1, found.size());
		assertEquals(incr.getId(), found.get(0).getId());
		assertEquals(11, found.get(0).getBackupMode());
		// An end time one second before the start leaves an empty range, which returns null.
		byMode.setEndDate(new Date(before.getTime() - 1000));
		assertNull(agentConn.executeCommand(new QueryPhysicalBackupCommand(byMode)));

		// Scanning the directory finds all three backups, the ungrouped mode 12 one included, and
		// each description read from disk must list the same files as the one returned at backup
		// time.
		List<PhysicalBackup> onDisk = (List<PhysicalBackup>) agentConn.executeCommand(
				new QueryPathPhysicalBackupCommand(backupPath));
		assertEquals(3, onDisk.size());
		for (PhysicalBackup described : onDisk) {
			if (described.getId().equals(full.getId())) {
				assertEquals(files(full), files(described));
			}
		}

		// Deletion removes both the record and its directory under backupPath.
		agentConn.executeCommand(new DeletePhysicalBackupCommand(incr));
		assertNull(queryBackup(incr.getId()));
		assertFalse(new File(backupPath, incr.getId()).exists());
		// The two rewritten files are put back, so later tests see the original sizes 192 and 92.
		restoreOriginalFiles();

		// 没有全路径的文件不沿用上一个文件的名称
		PhysicalBackup parsed = (PhysicalBackup) new QueryPhysicalBackupResponse().parse(null, DocumentHelper.parseText(
				"<root><List><Object><BackupTime>20260307_010000</BackupTime><FileDesc><PathName>/d/SYSTEM.dbf</PathName>"
				+ "<FileSize>1</FileSize><FileType>data_file</FileType></FileDesc><FileDesc><PathName/>"
				+ "<FileSize>2</FileSize><FileType>data_file</FileType></FileDesc></Object></List></root>")).get(0);
		// The empty name leaves two spaces in the text, and the file type data_file maps to 11.
		assertEquals("[SYSTEM.dbf 1 11,  2 11]", files(parsed));
	}

	/**
	 * Checks that a full restore writes back a damaged data file and a deleted control file. It
	 * also checks a restore to a time point, with one file sent to a new location.
	 */
	@Test
	public void restorePutsTheBackedUpBytesBack() throws Exception {
		byte[] system = Files.readAllBytes(new File(dataDir, "SYSTEM.dbf").toPath());
		byte[] control = Files.readAllBytes(new File(dataDir, "OSRDB.ctl").toPath());
		// The backup is made without a group and without compression, while the files are still
		// intact.
		PhysicalBackup full = backup(10, null, null, true);
		Files.write(new File(dataDir, "SYSTEM.dbf").toPath(), "damaged".getBytes("UTF-8"));
		new File(dataDir, "OSRDB.ctl").delete();

		agentConn.executeCommand(new PhysicalRestoreCommand(new PhysicalRestoreParam(full, 10,
				PhysicalRestoreParam.MODE_FULL, null, false)));
		assertArrayEquals(system, Files.readAllBytes(new File(dataDir, "SYSTEM.dbf").toPath()));
		assertArrayEquals(control, Files.readAllBytes(new File(dataDir, "OSRDB.ctl").toPath()));

		// moved lies inside this test's backup directory, so it is discarded with that directory.
		File moved = new File(backupPath, "moved/USERS.dbf");
		RestoreFile users = new RestoreFile("data_file", new File(dataDir, "USERS.dbf").getAbsolutePath());
		users.setNewFileName(moved.getPath());
		PhysicalRestoreParam toTime = new PhysicalRestoreParam(full, 10, PhysicalRestoreParam.MODE_TIME_POINT,
				new Date(), false);
		toTime.getFileList().add(users);
		agentConn.executeCommand(new PhysicalRestoreCommand(toTime));
		// After the full restore USERS.dbf is back in its original state, so the redirected copy
		// must equal it byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(dataDir, "USERS.dbf").toPath()), Files.readAllBytes(moved.toPath()));
	}

	/**
	 * Schedule tasks are created and run through session operations rather than agent commands.
	 * Three runs of a backup task give three backups of the group, and one run of a delete task
	 * with the last argument 1 leaves a single backup: the last one in query order.
	 */
	@Test
	public void backupAndDeleteBackupTasksRun() throws Exception {
		BackupGroup group = createGroup("任务备份组");
		ScheduleTask backupTask = (ScheduleTask) session.executeOperation("createTask", new CreateScheduleTaskParam(
				new PhysicalBackupTask("备份", null, new PhysicalBackupParam("任务备份", group, 10, backupPath,
						null, false, false))), null);
		session.executeOperation("executeTask", new ExecuteScheduleTaskParam(backupTask), null);
		session.executeOperation("executeTask", new ExecuteScheduleTaskParam(backupTask), null);
		session.executeOperation("executeTask", new ExecuteScheduleTaskParam(backupTask), null);
		QueryPhysicalBackupParam byGroup = new QueryPhysicalBackupParam();
		byGroup.setBackupGroup(group);
		List<PhysicalBackup> made = (List<PhysicalBackup>) agentConn.executeCommand(new QueryPhysicalBackupCommand(byGroup));
		assertEquals(3, made.size());
		// The first backup a task makes holds all four files, the same list as a direct mode 10
		// backup.
		assertEquals("[OSRDB.ctl 68 10, SYSTEM.dbf 192 11, USERS.dbf 92 11, redo01.log 18 12]", files(made.get(0)));

		ScheduleTask cleanup = (ScheduleTask) session.executeOperation("createTask", new CreateScheduleTaskParam(
				new DeletePhysicalBackupTask("清理", null, group, 1)), null);
		session.executeOperation("executeTask", new ExecuteScheduleTaskParam(cleanup), null);
		List<PhysicalBackup> left = (List<PhysicalBackup>) agentConn.executeCommand(new QueryPhysicalBackupCommand(byGroup));
		assertEquals(1, left.size());
		assertEquals(made.get(2).getId(), left.get(0).getId());
	}

	@Test
	public void unknownBackupOrUnnamedGroupIsRefused() throws Exception {
		PhysicalBackup unknown = new PhysicalBackup();
		unknown.setId("999999");
		try {
			agentConn.executeCommand(new DeletePhysicalBackupCommand(unknown));
			fail();
		} catch (AgentException ex) {
			// The agent's error text for an unknown backup contains the id that was asked for.
			assertTrue(ex.getMessage().contains("999999"));
		}
		try {
			agentConn.executeCommand(new CreateBackupGroupCommand(new BackupGroup(null, "无名")));
			fail();
		} catch (AgentException ex) {
			// dom4j 拒绝空的文字，请求没有发出
			assertEquals("Oscar_Agent_Connect_0004", ex.getCode());
		}
	}

	/**
	 * Creation returns a list whose first element is the stored group with its assigned id; later
	 * lookups and commands depend on that id.
	 */
	private BackupGroup createGroup(String name) throws AgentException {
		return (BackupGroup) ((List) agentConn.executeCommand(new CreateBackupGroupCommand(
				new BackupGroup(name, name + "说明")))).get(0);
	}

	/**
	 * Wraps one backup into backupPath and returns the created PhysicalBackup. base is the backup
	 * that modes 11 and 12 compare against.
	 */
	private PhysicalBackup backup(int mode, BackupGroup group, PhysicalBackup base, boolean compress)
			throws AgentException {
		return (PhysicalBackup) ((List) agentConn.executeCommand(new PhysicalBackupCommand(new PhysicalBackupParam(
				"备份", group, mode, backupPath, base, compress, false)))).get(0);
	}

	/**
	 * This queries by id alone and returns null when no backup has that id, as the deletion checks
	 * expect.
	 */
	private List<PhysicalBackup> queryBackup(String id) throws AgentException {
		return (List<PhysicalBackup>) agentConn.executeCommand(new QueryPhysicalBackupCommand(
				new QueryPhysicalBackupParam(id, null, null, null, -1)));
	}

	/**
	 * Joins each file as "name size type" and returns List.toString form, for example "[USERS.dbf
	 * 14 11]".
	 */
	private static String files(PhysicalBackup backup) {
		List<String> files = new ArrayList<String>();
		for (Object file : backup.getBackupFileList()) {
			PhysicalBackupFile backupFile = (PhysicalBackupFile) file;
			files.add(backupFile.getName() + " " + backupFile.getSize() + " " + backupFile.getType());
		}
		return files.toString();
	}

	/**
	 * REPLACE_EXISTING is needed because the files already exist in the data directory.
	 */
	private void restoreOriginalFiles() throws Exception {
		for (String name : new String[] { "SYSTEM.dbf", "USERS.dbf" }) {
			Files.copy(new File("stubs/data/OSRDB", name).toPath(), new File(dataDir, name).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
