/*
 * Writes Android log lines under one fixed tag, prefixing each message with the thread, file, line
 * and method of the code that called the logger. Every level goes through callerInfo, which reads
 * the current stack trace, and getInstance creates the single instance on first use.
 */
package com.lorridor.finance.core.tools;

import android.util.Log;

import java.util.Hashtable;

public class Logger {

	private String tag;
	private static Logger instance = null;

	private static Hashtable<String, Logger> loggers;

	static {
		loggers = new Hashtable<String, Logger>();
	}

	private Logger(String t) {
		super();
		tag = t;
	}

	public static Logger getInstance() {
		if (instance == null) {
			instance = new Logger("@ht@");
		}
		return instance;
	}

	private String callerInfo() {
		StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
		if (stacks != null) {
			for (StackTraceElement s : stacks) {
				// ignore native method calls
				if (s.isNativeMethod()) {
					continue;
				}
				if (s.getClassName().equals(Thread.class.getName())) {
					continue;
				}
				if (s.getClassName().equals(this.getClass().getName())) {
					continue;
				}

				return tag + "[ " + Thread.currentThread().getName() + ": " + s.getFileName() + ":"
						+ s.getLineNumber() + " " + s.getMethodName() + " ]";
			}
		}
		return null;
	}

	public void info(Object log) {
		String caller = callerInfo();
		if (caller != null) {
			Log.i("finlog_v2", caller + " - " + log);
		}
		else {
			Log.i("finlog_v2", log.toString());
		}
	}

	public void debug(Object log) {
		String caller = callerInfo();

		if (caller != null) {
			Log.d("finlog_v2", caller + " - " + log);
		}
		else {
			Log.d("finlog_v2", log.toString());
		}
	}

	public void log(Object log) {
		// The extra frame this delegation adds belongs to Logger and is skipped, so the reported
		// caller is still the code that called log.
		debug(log);
	}

	public void error(Object log) {
		String caller = callerInfo();
		if (caller != null) {
			Log.e("finlog_v2", caller + " - " + log);
		}
		else {
			Log.e("finlog_v2", log.toString());
		}
	}
}
