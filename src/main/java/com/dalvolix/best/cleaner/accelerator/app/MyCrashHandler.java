package com.dalvolix.best.cleaner.accelerator.app;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes the stack trace of an uncaught exception to a file in the app's files folder, then hands
 * the exception on to the handler that was there before.
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String CRASH_FILE = "crash.log";

    private static MyCrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized MyCrashHandler getInstance() {
        if (instance == null) {
            instance = new MyCrashHandler();
        }
        return instance;
    }

    /**
     * init only stores the context and the previous handler; it does not install this handler. It
     * must run before a crash, or context is null.
     */
    public void init(Context context) {
        this.context = context;
        // This reads the current thread's handler, not the default handler for all threads.
        Thread.UncaughtExceptionHandler current = Thread.currentThread().getUncaughtExceptionHandler();
        // A second init on the same thread must not hand on to itself.
        if (current != this) {
            defaultHandler = current;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The file is opened to append, so each crash adds a trace and the file keeps growing.
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(context.getFilesDir(), CRASH_FILE), true))) {
            throwable.printStackTrace(writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
