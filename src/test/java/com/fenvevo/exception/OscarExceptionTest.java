/*
 * Checks how OscarException builds its localized message, with or without an error code. It also
 * checks that initCause hands back the same exception, and that a missing resource bundle falls
 * back to the default one.
 */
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
		// 资源文件不存在时用默认资源文件
		OscarException.setResFileName("com.fenvevo.exception.NoSuchCodes");
		try {
			assertEquals("连接池中没有可用连接: 无连接(Error code: OSCAR_SERVER_CONNECTION_POOL_0001)",
					new OscarException("OSCAR_SERVER_CONNECTION_POOL_0001", "无连接").getLocalizedMessage());
		} finally {
			// The resource file name is static state shared by every later exception, so it is
			// reset in finally even if the assertion fails.
			OscarException.setResFileName(OscarException.DEFAULT_EXCEPTION_RES_FILE_NAME);
		}
	}
}
