/*
 * Exposes create, update, delete, query and execute operations on schedule tasks, each in the
 * (OscarParam, OscarProgress) form that executeOperation finds by reflection. Every method follows
 * the same order of steps: cast the parameter, borrow a connection from the session, build the
 * action, attach the connection, execute, and close the connection in finally. An ActionException
 * becomes an OperatorException with a localized message, while a ServerException thrown on close
 * is printed and ignored. deleteTask and executeTask are declared to return Object but return
 * null.
 */
package com.fenvevo.session.operator.jobschedule;

import com.fenvevo.action.server.oscar.jobschedule.CreateScheduleTaskAction;
import com.fenvevo.action.server.oscar.jobschedule.DeleteScheduleTaskAction;
import com.fenvevo.action.server.oscar.jobschedule.ExecuteScheduleTaskAction;
import com.fenvevo.action.server.oscar.jobschedule.QueryScheduleTaskAction;
import com.fenvevo.action.server.oscar.jobschedule.UpdateScheduleTaskAction;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.entity.jobschedule.ScheduleTask;
import com.fenvevo.exception.action.ActionException;
import com.fenvevo.exception.server.ServerException;
import com.fenvevo.exception.session.OperatorException;
import com.fenvevo.param.OscarParam;
import com.fenvevo.param.operator.jobschedule.CreateScheduleTaskParam;
import com.fenvevo.param.operator.jobschedule.DeleteScheduleTaskParam;
import com.fenvevo.param.operator.jobschedule.ExecuteScheduleTaskParam;
import com.fenvevo.param.operator.jobschedule.QueryScheduleTaskParam;
import com.fenvevo.param.operator.jobschedule.UpdateScheduleTaskParam;
import com.fenvevo.server.OscarConnection;
import com.fenvevo.session.operator.OscarOperator;
import com.fenvevo.util.entity.OscarProgress;

import java.util.List;

public class ScheduleTaskOperator extends OscarOperator {
    /**
     * A parameter that is not a CreateScheduleTaskParam fails the cast before any connection is
     * borrowed. The task returned is the one produced by the action.
     */
    public ScheduleTask createTask(OscarParam param, OscarProgress progress)
            throws OperatorException {
        ScheduleTask newTask = null;

        CreateScheduleTaskParam createParam = (CreateScheduleTaskParam) param;
        // Taken before the try block, so a failure to obtain a connection propagates as an
        // OperatorException and no close is attempted.
        OscarConnection connection = this.getConnection();
        CreateScheduleTaskAction action = new CreateScheduleTaskAction(
                createParam.getScheduleTask(), progress);
        try {
            action.setConnection(connection);
            newTask = action.execute();
        } catch (ActionException ex) {
            throw new OperatorException("OSCAR_OPERATOR_EXECUTE_ACTION_0001",
                    UniverLanguage.getString("Exception.session.ScheduleTaskOperator.cretae"),
                    ex);
        } finally {
            // Closes the connection after both success and failure. A failure to close is printed
            // rather than thrown, so the action's outcome is the one the caller sees.
            try {
                connection.close();
            } catch (ServerException e) {
                e.printStackTrace();
            }
        }
        return newTask;
    }

    /**
     * Same sequence as createTask, returning the task the update action produces.
     */
    public ScheduleTask updateTask(OscarParam param, OscarProgress progress)
            throws OperatorException {
        ScheduleTask updateTask = null;

        UpdateScheduleTaskParam updateParam = (UpdateScheduleTaskParam) param;
        OscarConnection connection = this.getConnection();
        UpdateScheduleTaskAction action = new UpdateScheduleTaskAction(
                updateParam.getScheduleTask(), progress);
        try {
            action.setConnection(connection);
            updateTask = action.execute();
        } catch (ActionException ex) {
            throw new OperatorException("OSCAR_OPERATOR_EXECUTE_ACTION_0001",
                    UniverLanguage.getString("Exception.session.ScheduleTaskOperator.update"),
                    ex);
        } finally {
            try {
                connection.close();
            } catch (ServerException e) {
                e.printStackTrace();
            }
        }
        return updateTask;

    }

    /**
     * Passes the isDeleteRefer flag to the action along with the task, and what the flag changes
     * is decided inside the action. Always returns null on success.
     */
    public Object deleteTask(OscarParam param, OscarProgress progress)
            throws OperatorException {
        DeleteScheduleTaskParam deleteParam = (DeleteScheduleTaskParam) param;
        OscarConnection connection = this.getConnection();
        DeleteScheduleTaskAction action = new DeleteScheduleTaskAction(
                deleteParam.getScheduleTask(), deleteParam.isDeleteRefer(),
                progress);
        try {
            action.setConnection(connection);
            action.execute();
        } catch (ActionException ex) {
            throw new OperatorException("OSCAR_OPERATOR_EXECUTE_ACTION_0001",
                    UniverLanguage.getString("Exception.session.ScheduleTaskOperator.delete"),
                    ex);
        } finally {
            try {
                connection.close();
            } catch (ServerException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Hands the whole query parameter to the action, and the action's raw List is returned as it
     * is.
     */
    public List queryTask(OscarParam param, OscarProgress progress)
            throws OperatorException {
        List result = null;
        QueryScheduleTaskParam queryParam = (QueryScheduleTaskParam) param;
        OscarConnection connection = this.getConnection();
        QueryScheduleTaskAction action = new QueryScheduleTaskAction(
                queryParam, progress);
        try {
            action.setConnection(connection);
            result = action.execute();
        } catch (ActionException ex) {
            throw new OperatorException("OSCAR_OPERATOR_EXECUTE_ACTION_0001",
                    UniverLanguage.getString("Exception.session.ScheduleTaskOperator.query"),
                    ex);
        } finally {
            try {
                connection.close();
            } catch (ServerException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Runs the task through ExecuteScheduleTaskAction and ignores any value that action returns,
     * so executeOperation receives null on success.
     */
    public Object executeTask(OscarParam param, OscarProgress progress)
            throws OperatorException {
        ExecuteScheduleTaskParam executeParam = (ExecuteScheduleTaskParam) param;
        OscarConnection connection = this.getConnection();
        ExecuteScheduleTaskAction action = new ExecuteScheduleTaskAction(
                executeParam.getScheduleTask(), progress);
        try {
            action.setConnection(connection);
            action.execute();
        } catch (ActionException ex) {
            throw new OperatorException("OSCAR_OPERATOR_EXECUTE_ACTION_0001",
                    UniverLanguage.getString("Exception.session.ScheduleTaskOperator.execute"),
                    ex);
        } finally {
            // As in the other methods, the connection is released here even when the action
            // throws, and a ServerException from close is only printed.
            try {
                connection.close();
            } catch (ServerException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
