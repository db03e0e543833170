package com.fenvevo.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * 异常信息和嵌套异常的规则
 */
public class OscarExceptionTest {

	@Test
	public void messageWithoutCodeIsShownOnceAndInitCauseReturnsItself() {
		OscarException ex = new OscarException("出错了");
		assertEquals("出错了", ex.getLocalizedMessage());
		Throwable cause = new IllegalStateException();
		assertSame(ex, ex.initCause(cause));
		assertSame(cause, ex.getCause());
	}
}
