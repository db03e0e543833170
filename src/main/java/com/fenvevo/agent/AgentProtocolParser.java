/*
 * Translates values between the client's internal form and the text the agent server exchanges. A
 * static initializer fills one two-way table per protocol model (weekday, schedule task type,
 * database status, physical backup mode, physical restore mode) and registers each in modelMap
 * under its model name. systemToServer and serverToSystem look a value up in either direction by
 * model name. The week-list methods convert whole comma-separated weekday lists through the week
 * table, and the date methods convert between Date and the fixed yyyyMMdd_HHmmss text. All state
 * is static and is only read after class initialization.
 */
package com.fenvevo.agent;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.entity.physicalbackup.PhysicalBackup;
import com.fenvevo.entity.server.OscarDatabase;
import com.fenvevo.exception.agent.AgentException;
import com.fenvevo.param.operator.physicalbackup.PhysicalRestoreParam;
import com.fenvevo.util.common.MatchMap;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <br>
 * <p>
 * Title:AgentProtocolParser
 * </p>
 * <p>
 * Description:协议解析器
 * </p>
 * <br>
 */
public class AgentProtocolParser {
    // 星期
    public static final String MODEL_WEEK              = "week";
    // 数据库物理备份模式
    public static final String MODEL_PHYSICAL_BACKUP_MODE              = "physicalBackupMode";
    // 数据库物理恢复模式
    public static final String MODEL_PHYSICAL_RESTORE_MODE          = "physicalRestoreMode";
    // 计划任务相关配置：任务类型
    public static final String MODEL_SCHEDULE_TASK_TYPE = "scheduleTaskType";
    // 数据库定制信息状态值
    public static final String MODEL_DB_STATUS = "dbStatus";
    // 星期字典匹配表
    private static MatchMap<String, String> weekMatchMap = new MatchMap<String, String>();
    // 计划任务相关配置：任务类型字典匹配表
    private static MatchMap<Integer, String> taskTypeMatchMap;
    // 数据库定制信息状态值字典匹配表
    private static MatchMap<Integer, String> dbStatusMap;
    // 数据库物理备份模式字典匹配表
    private static MatchMap<Integer, String> physicalBackupModeMap;
    // 数据库物理恢复模式字典匹配表
    private static MatchMap<Integer, String> physicalRestoreModeMap;
    // 通信协议中各模块称为一个模型，每个模型对应一个相应的匹配表
    private static Map<String, MatchMap> modelMap;

    static {
    	// 将星期字典项放入匹配表
        weekMatchMap.put("monday", "1");
        weekMatchMap.put("tuesday", "2");
        weekMatchMap.put("wednesday", "3");
        weekMatchMap.put("thursday", "4");
        weekMatchMap.put("friday", "5");
        weekMatchMap.put("saturday", "6");
        weekMatchMap.put("sunday", "7");

        // 将计划任务类型字典项放入匹配表
        taskTypeMatchMap = new MatchMap<Integer, String>();
        // Task type codes 10 to 13 are the system side and the names are what the server sends, so
        // code 12 travels as "os_script".
        taskTypeMatchMap.put(10, "backup");
        taskTypeMatchMap.put(11, "delete_backup");
        taskTypeMatchMap.put(12, "os_script");
        taskTypeMatchMap.put(13, "sql_script");

        // 将数据库定制状态字典项放入匹配表
        dbStatusMap = new MatchMap<Integer, String>();
        // The system side is the OscarDatabase status constant and the server side is the service
        // state name, so a reply carrying "service_running" converts back to STATUS_RUNNING.
        dbStatusMap.put(OscarDatabase.STATUS_UNDEFINE, "service_undefine_state");
        dbStatusMap.put(OscarDatabase.STATUS_STOPPED, "service_stopped");
        dbStatusMap.put(OscarDatabase.STATUS_RUNNING, "service_running");
        dbStatusMap.put(OscarDatabase.STATUS_START_PENDING, "service_start_pending");
        dbStatusMap.put(OscarDatabase.STATUS_STOP_PENDING, "service_stop_pending");
        dbStatusMap.put(OscarDatabase.STATUS_COMMAND_RUNNING, "command_running");

        // 将物理备份模式和物理恢复模式字典项放入匹配表
        physicalBackupModeMap = new MatchMap<Integer, String>();
        // Backup and restore both use "full" on the server side but live in separate tables, so
        // the model name passed to the lookup decides whether "full" becomes
        // PhysicalBackup.MODE_FULL or PhysicalRestoreParam.MODE_FULL.
        physicalBackupModeMap.put(PhysicalBackup.MODE_FULL, "full");
        physicalBackupModeMap.put(PhysicalBackup.MODE_INCR, "incr");
        physicalBackupModeMap.put(PhysicalBackup.MODE_DIFF, "diff");
        physicalRestoreModeMap = new MatchMap<Integer, String>();
        physicalRestoreModeMap.put(PhysicalRestoreParam.MODE_FULL, "full");
        physicalRestoreModeMap.put(PhysicalRestoreParam.MODE_BACKUP_POINT, "backup_point");
        physicalRestoreModeMap.put(PhysicalRestoreParam.MODE_TIME_POINT, "time_point");

        // Raw MatchMap values let tables with String and Integer system keys share one map;
        // lookups through it return Object, which is why callers cast.
        modelMap = new HashMap<String, MatchMap>();

        // The keys are the public MODEL_ constants that callers pass to systemToServer and
        // serverToSystem; a model not registered here makes those methods return null.
        modelMap.put(MODEL_WEEK, weekMatchMap);
        modelMap.put(MODEL_SCHEDULE_TASK_TYPE, taskTypeMatchMap);
        modelMap.put(MODEL_DB_STATUS, dbStatusMap);
        modelMap.put(MODEL_PHYSICAL_BACKUP_MODE, physicalBackupModeMap);
        modelMap.put(MODEL_PHYSICAL_RESTORE_MODE, physicalRestoreModeMap);
    }

    /**
     * 从系统时间转换为SERVER格式的时间
     *
     * @param systemDate
     * @return String
     */
    public static String dateToServer(Date systemDate) {
        String dateStr = null;
        // A new formatter is made on each call, so SimpleDateFormat's mutable parsing state is
        // never shared between threads. The pattern gives a four-digit year, two-digit month and
        // day, an underscore, then two-digit 24-hour hour, minute and second.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        dateStr = sdf.format(systemDate);

        return dateStr;
    }

    /**
     * 从SERVER格式的时间转换为系统时间
     *
     * @param serverDate
     * @return Date
     * @throws AgentException
     */
    public static Date dateToSystem(String serverDate) throws AgentException {
        Date date = null;
        // Uses the same pattern as dateToServer, so the two round-trip to the second; milliseconds
        // are dropped on the way out.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");

        try {
            // The formatter is lenient by default and parse reads only from the start of the text,
            // so out-of-range fields roll over and trailing characters are ignored; only text that
            // cannot be parsed from its start raises ParseException.
            date = sdf.parse(serverDate);
        }
        catch (ParseException ex) {
            // The parse failure is rethrown as AgentException with a fixed code and a localized
            // message, keeping the ParseException as cause.
            throw new AgentException("Oscar_Agent_Connect_0003",
                                          UniverLanguage.getString("Exception.agent.stringToDate"), ex);
        }

        return date;
    }

    /**
     * 从系统的Week对象列表转换为SERVER的Week对象表示(以逗号分隔)
     *
     * @param weekList
     * @return String
     */
    public static String weekListToServer(List weekList) {
        String result = "";
        Iterator it = weekList.iterator();
        String systemWeek = "";
        MatchMap theWeekMatchMap = modelMap.get(MODEL_WEEK);

        // Names not in the week table are dropped without error, so ["monday","holiday","friday"]
        // yields "1,5"; each kept entry appends its number and a comma, and a non-String element
        // throws ClassCastException.
        while (it.hasNext()) {
            systemWeek = (String) it.next();

            if (theWeekMatchMap.containsLeftKey(systemWeek)) {
                result += theWeekMatchMap.getRightKey(systemWeek) + ",";
            }
        }

        // Removes the trailing comma; an empty list, or one with no known names, leaves result
        // empty and returns it unchanged.
        if (result.length() > 0) {
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }

    /**
     * 从SERVER的Week对象表示转换为系统的Week对象列表
     * @param weekStr
     * @return List
     */
    public static List weekListToSystem(String weekStr) {
        List result = new ArrayList();
        // Splitting "1,5" gives ["1","5"], which the lookups turn into ["monday","friday"]; a null
        // weekStr throws NullPointerException here.
        String serverWeeks[] = weekStr.split(",");
        MatchMap theWeekMatchMap = modelMap.get(MODEL_WEEK);
        // 假如只有一个Week.
        if (serverWeeks.length == 1) {
            // 如果包含此显示内容.
            if (theWeekMatchMap.containsRightKey(serverWeeks[0])) {
                // 转换为系统内部的星期名称.
                result.add(theWeekMatchMap.getLeftKey(serverWeeks[0]));
            }
        }
        else {
            int len = serverWeeks.length;

            // Numbers not in the table, such as "8", are skipped; input made only of commas splits
            // to zero elements and falls through this check to an empty list.
            if (len > 1) {
                String serverWeek = null;

                for (int i = 0; i < serverWeeks.length; i++) {
                    serverWeek = serverWeeks[i];

                    if (theWeekMatchMap.containsRightKey(serverWeek)) {
                        result.add(theWeekMatchMap.getLeftKey(serverWeek));
                    }
                }
            }
        }

        return result;
    }

    /**
     * 从SystemValue转换为ServerValue
     * @param model 哪一名称配置的转换. （常量）
     * @param systemObj
     * @return String
     */
    public static String systemToServer(String model, Object systemObj) {
        String result = null;
        // An unknown model name leaves result null.
        MatchMap resultMatchMap = modelMap.get(model);
        if (resultMatchMap != null) {
        	// For example, model MODEL_SCHEDULE_TASK_TYPE with 12 gives "os_script". The cast
        	// holds because every registered table has String server values.
        	result = (String) resultMatchMap.getRightKey(systemObj);
        }
        return result;
    }

    /**
     * 从serverValue转换为SystemValue.
     * @param model
     * @param serverStr
     * @return Object
     */
    public static Object serverToSystem(String model, String serverStr) {
        Object result = null;
        MatchMap resultMatchMap = modelMap.get(model);
        if(resultMatchMap != null) {
            // This is the reverse lookup: MODEL_SCHEDULE_TASK_TYPE with "backup" yields Integer
            // 10, and MODEL_WEEK with "7" yields "sunday". The caller casts the Object to the
            // model's system type.
            result = resultMatchMap.getLeftKey(serverStr);
        }
        return result;
    }

}
