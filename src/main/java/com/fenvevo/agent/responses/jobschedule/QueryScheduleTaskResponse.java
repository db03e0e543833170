/*
 * Turns an agent reply that lists scheduled tasks into ScheduleTask subclasses, one per Object
 * element under the root's List child, chosen by the TaskType text. Each branch fills in the
 * fields of its own task type. The shared fields (database, id, name, description, modify time)
 * are then set on whichever task was built. Backup groups that are referenced by id are looked up
 * through AgentUtil.getBackupGroupById, using the protocol's agent connection.
 */
package com.fenvevo.agent.responses.jobschedule;

import com.fenvevo.agent.AbstractResponse;
import com.fenvevo.agent.AgentProtocol;
import com.fenvevo.agent.AgentProtocolParser;
import com.fenvevo.agent.AgentUtil;
import com.fenvevo.entity.jobschedule.DeletePhysicalBackupTask;
import com.fenvevo.entity.jobschedule.OsScriptTask;
import com.fenvevo.entity.jobschedule.PhysicalBackupTask;
import com.fenvevo.entity.jobschedule.ScheduleTask;
import com.fenvevo.entity.jobschedule.SqlScriptTask;
import com.fenvevo.entity.physicalbackup.BackupGroup;
import com.fenvevo.entity.physicalbackup.PhysicalBackup;
import com.fenvevo.exception.agent.AgentException;
import com.fenvevo.param.operator.physicalbackup.PhysicalBackupParam;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

public class QueryScheduleTaskResponse extends AbstractResponse {

	@Override
	public List parse(AgentProtocol protocol, Document response)
			throws AgentException {
		List resultList = null;
		Element root = response.getRootElement();
		Element list = root.element("List");
		List objectList = list.elements("Object");
		// With no Object elements the method returns null rather than an empty list.
		if (objectList != null && objectList.size() > 0) {
			resultList = new ArrayList();
			ScheduleTask task = null;
			String dbname, taskId, taskName, taskDesc;
			String modifiedDateStr = null;
			String type;
			for (Iterator it = objectList.iterator(); it.hasNext();) {
				Element element = (Element) it.next();
				dbname = element.elementTextTrim("DatabaseName");
				taskId = element.elementTextTrim("TaskID");
				taskName = element.elementTextTrim("TaskName");
				taskDesc = element.elementTextTrim("TaskDesc");
				modifiedDateStr = element.elementTextTrim("ModifyTime");
				type = element.elementTextTrim("TaskType");
				// The recognised types are backup, delete_backup, os_script and sql_script.
				// TaskType must be present, because equals is called on it directly.
				if (type.equals("backup")) {
					task = new PhysicalBackupTask();
					PhysicalBackupTask taskPartDto = (PhysicalBackupTask) task;
					
					PhysicalBackupParam backup = new PhysicalBackupParam();
					String backupModeStr = element.elementTextTrim("BackupMode");
					String backupGroupId = element.elementTextTrim("BackupGroupID");

					String backupPath = element.elementTextTrim("BackupSetPath");
					String compressStr = element.elementTextTrim("Compress");
					String manualDeleteStr = element.elementTextTrim("ManualDelete");
					
					String userName = element.elementTextTrim("UserName");
					String password = element.elementTextTrim("Password");
					String port = element.elementTextTrim("Port");
					
					int backupMode = PhysicalBackup.MODE_FULL;
					
					int basicBackupMode = PhysicalBackup.MODE_INCR;
					
					// How the backup mode is read depends on the protocol version. Under "2.0.0",
					// anything but full is incremental and gets a basic backup attached: incr_cumu
					// gives a full basic backup, and any other value gives an incremental one.
					// Other versions map incr and diff directly and treat every other value,
					// including null, as full.
					if ("2.0.0".equals(protocol.getVersion())) {
					    if(!"full".equals( backupModeStr ) ){
					    	backupMode = PhysicalBackup.MODE_INCR;
					    	 if("incr_cumu".equals( backupModeStr )){
					    		 basicBackupMode = PhysicalBackup.MODE_FULL;
					    	 }
					    	 PhysicalBackup basicBackup = new PhysicalBackup();
							 basicBackup.setBackupMode(basicBackupMode);
							 backup.setBasicBackup(basicBackup); 
					     }
					} else {
						if ("incr".equals(backupModeStr)) {
							backupMode = PhysicalBackup.MODE_INCR;
						} else if ("diff".equals(backupModeStr)) {
							backupMode = PhysicalBackup.MODE_DIFF;
						}
					}
					backup.setBackupMode(backupMode);
				    
					// A missing or empty BackupGroupID leaves the backup group unset instead of
					// being looked up; the delete_backup branch below follows the same rule.
					if (backupGroupId != null && backupGroupId.length() > 0) {
							BackupGroup backupGroup = AgentUtil.getBackupGroupById(protocol.getAgentConnection(), backupGroupId);
						backup.setBackupGroup(backupGroup);
					}

					backup.setBackupPath(backupPath);
					// Boolean.valueOf is true only for "true" in any letter case, so a missing
					// Compress or ManualDelete element reads as false.
					backup.setCompress(Boolean.valueOf(compressStr));
					backup.setManualDelete(Boolean.valueOf(manualDeleteStr));
					backup.setUserName(userName);
					backup.setPassword(password);
					// Port must be present and numeric, or parseInt throws NumberFormatException.
					backup.setPort(Integer.parseInt(port));

					taskPartDto.setPhysicalBackupParam(backup);
				} else if (type.equals("delete_backup")) {
					task = new DeletePhysicalBackupTask();
					DeletePhysicalBackupTask taskPartDto = (DeletePhysicalBackupTask) task;
					
					String backupGroupId = element.elementTextTrim("BackupGroupID");
					String retainStr = element.elementTextTrim("Retain");
					
					if (backupGroupId != null && backupGroupId.length() > 0) {
						BackupGroup backupGroup = AgentUtil.getBackupGroupById(protocol.getAgentConnection(), backupGroupId);
						taskPartDto.setBackupGroup(backupGroup);
					}

					// Retain must be numeric text, or Integer.valueOf throws
					// NumberFormatException.
					taskPartDto.setRetain(Integer.valueOf(retainStr));
				} else if (type.equals("os_script")) {
					task = new OsScriptTask();
					OsScriptTask taskPartDto = (OsScriptTask) task;
					
					String script = element.elementTextTrim("OSScript");
					taskPartDto.setScript(script);
				} else if (type.equals("sql_script")) {
					task = new SqlScriptTask();
					SqlScriptTask taskPartDto = (SqlScriptTask) task;

					Element scriptElement = element.element("SQLScript");
					// Unlike OSScript, the SQL script is read with getText, which keeps its
					// surrounding whitespace. The SQLScript element must exist.
					String script = scriptElement.getText(); 
					taskPartDto.setScript(script);
				}else {
					// Setting task back to null matters because task is declared outside the loop.
					// Otherwise an unknown type would add the previous object's task a second
					// time.
					task = null;
				}

				if (task != null) {
				    task.setDbName(dbname);
				    task.setId(taskId);
				    task.setName(taskName);
				    task.setDescription(taskDesc);
				    task.setModifiedDate(AgentProtocolParser.dateToSystem(modifiedDateStr));
				    resultList.add(task);
				}
			}
		}
		return resultList;
	}

}
