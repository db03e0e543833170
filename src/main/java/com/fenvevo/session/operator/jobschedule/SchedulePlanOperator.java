/*
 * Exposes create, update, delete and query operations on schedule plans, each in the (OscarParam,
 * OscarProgress) form that executeOperation looks up. Every method casts the generic parameter to
 * its own parameter type and borrows a connection from the session. It then runs a single action
 * on that connection and closes the connection in a finally block. An ActionException becomes an
 * OperatorException whose localized message executeOperation keeps, while a failure to close is
 * only printed.
 */
package com.fenvevo.session.operator.jobschedule;

import com.fenvevo.action.server.oscar.jobschedule.CreateSchedulePlanAction;
import com.fenvevo.action.server.oscar.jobschedule.DeleteSchedulePlanAction;
import com.fenvevo.action.server.oscar.jobschedule.QuerySchedulePlanAction;
import com.fenvevo.action.server.oscar.jobschedule.UpdateSchedulePlanAction;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.entity.jobschedule.SchedulePlan;
import com.fenvevo.exception.action.ActionException;
import com.fenvevo.exception.server.ServerException;
import com.fenvevo.exception.session.OperatorException;
import com.fenvevo.param.OscarParam;
import com.fenvevo.param.operator.jobschedule.CreateSchedulePlanParam;
import com.fenvevo.param.operator.jobschedule.DeleteSchedulePlanParam;
import com.fenvevo.param.operator.jobschedule.QuerySchedulePlanParam;
import com.fenvevo.param.operator.jobschedule.UpdateSchedulePlanParam;
import com.fenvevo.server.OscarConnection;
import com.fenvevo.session.operator.OscarOperator;
import com.fenvevo.util.entity.OscarProgress;

import java.util.List;

public class SchedulePlanOperator extends OscarOperator {
    /**
     * A parameter of the wrong type fails the cast with a ClassCastException before any connection
     * is taken. The return value is the plan produced by the action.
     */
    public SchedulePlan createPlan(OscarParam param, OscarProgress progress)
            throws OperatorException {
        SchedulePlan plan = null;

        CreateSchedulePlanParam createParam = (CreateSchedulePlanParam) param;
        // If the session cannot supply a connection, the OperatorException from getConnection
        // propagates before any action is created.
        OscarConnection connection = this.getConnection();
        CreateSchedulePlanAction action = new CreateSchedulePlanAction(
                createParam.getSchedulePlan(), progress);
        try {
            action.setConnection(connection);
            plan = action.execute();
        } catch (ActionException ex) {
            throw new OperatorException("OSCAR_OPERATOR_EXECUTE_ACTION_0001",
                    UniverLanguage
                            .getString("Exception.session.SchedulePlanOperator.create"),
                    ex);
        } finally {
            // Runs after both success and failure. A ServerException from close is printed and
            // swallowed, so it cannot replace the action's result or its OperatorException.
            try {
                connection.close();
            } catch (ServerException e) {
                e.printStackTrace();
            }
        }
        return plan;
    }

    /**
     * Follows the same steps as createPlan and returns the plan produced by the update action.
     */
    public SchedulePlan updatePlan(OscarParam param, OscarProgress progress)
            throws OperatorException {
        SchedulePlan plan = null;
        UpdateSchedulePlanParam updateParam = (UpdateSchedulePlanParam) param;
        OscarConnection connection = this.getConnection();
        UpdateSchedulePlanAction action = new UpdateSchedulePlanAction(
                updateParam.getSchedulePlan(), progress);
        try {
            action.setConnection(connection);
            plan = action.execute();
        } catch (ActionException ex) {
            throw new OperatorException("OSCAR_OPERATOR_EXECUTE_ACTION_0001",
                    UniverLanguage
                            .getString("Exception.session.SchedulePlanOperator.update"),
                    ex);
        } finally {
            try {
                connection.close();
            } catch (ServerException e) {
                e.printStackTrace();
            }
        }
        return plan;
    }

    /**
     * Declared void, so executeOperation gets null back from invoke when this succeeds.
     */
    public void deletePlan(OscarParam param, OscarProgress progress)
            throws OperatorException {
        DeleteSchedulePlanParam deleteParam = (DeleteSchedulePlanParam) param;
        OscarConnection connection = this.getConnection();
        DeleteSchedulePlanAction action = new DeleteSchedulePlanAction(
                deleteParam.getSchedulePlan(), progress);
        try {
            action.setConnection(connection);
            action.execute();
        } catch (ActionException ex) {
            throw new OperatorException("OSCAR_OPERATOR_EXECUTE_ACTION_0001",
                    UniverLanguage
                            .getString("Exception.session.SchedulePlanOperator.delete"),
                    ex);
        } finally {
            try {
                connection.close();
            } catch (ServerException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Unlike the other methods, passes the whole query parameter to the action instead of a single
     * plan. The action's raw List is returned unchanged.
     */
    public List queryPlan(OscarParam param, OscarProgress progress)
            throws OperatorException {
        List result = null;
        QuerySchedulePlanParam queryParam = (QuerySchedulePlanParam) param;
        OscarConnection connection = this.getConnection();
        QuerySchedulePlanAction action = new QuerySchedulePlanAction(
                queryParam, progress);
        try {
            action.setConnection(connection);
            result = action.execute();
        } catch (ActionException ex) {
            throw new OperatorException("OSCAR_OPERATOR_EXECUTE_ACTION_0001",
                    UniverLanguage
                            .getString("Exception.session.SchedulePlanOperator.query"),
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
}
