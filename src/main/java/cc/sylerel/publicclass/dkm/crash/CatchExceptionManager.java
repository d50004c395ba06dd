/*
 * Installs itself as the default uncaught-exception handler. For each crash it appends the time,
 * thread name and stack trace to crash.log in the app's files directory, then passes the crash to
 * the handler that was set before.
 */
package cc.sylerel.publicclass.dkm.crash;

import android.app.Application;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;

/**
 * Records an uncaught crash in the app's files (crash.log), then hands it on to the handler that
 * was installed before.
 */
public class CatchExceptionManager implements Thread.UncaughtExceptionHandler {
	private static final CatchExceptionManager instance = new CatchExceptionManager();
	private Thread.UncaughtExceptionHandler previousHandler;
	private Application app;

	public static CatchExceptionManager getInstance() {
		return instance;
	}

	public void startCatchException(Application application) {
		app = application;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// A second startCatchException call does not store this object as previousHandler, which
		// would make the handler call itself.
		if (current != this) {
			previousHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			FileWriter writer = new FileWriter(new File(app.getFilesDir(), "crash.log"), true);
			writer.write(System.currentTimeMillis() + " " + thread.getName() + "\n" + Log.getStackTraceString(ex) + "\n");
			writer.close();
		} catch (Exception e) {
			Log.e("CatchExceptionManager", "crash not recorded", e);
		}
		// With no earlier handler, the crash is only recorded.
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}
}
