package com.galmevik.scjactivity;

import android.content.Context;
import android.util.Log;

import com.galmevik.scjFichiers.scjLog;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Default handler for the exceptions no screen catches: writes the trace to the log, then hands it
 * to the system's own handler.
 */
public class UnCaughtException implements Thread.UncaughtExceptionHandler {
	private static Thread.UncaughtExceptionHandler systemHandler;
	private final Context context;

	public UnCaughtException(Context context) {
		this.context = context;
		if (systemHandler == null && !(Thread.getDefaultUncaughtExceptionHandler() instanceof UnCaughtException))
			systemHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		Log.e("UnCaughtException", context.getClass().getName() + ": " + trace);
		scjLog.Ecrire(context.getClass().getName() + ": " + trace);
		if (systemHandler != null)
			systemHandler.uncaughtException(thread, ex);
	}
}
