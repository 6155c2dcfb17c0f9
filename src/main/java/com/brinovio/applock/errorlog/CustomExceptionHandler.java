package com.brinovio.applock.errorlog;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.brinovio.applock.Error_send_activity;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * On an uncaught exception, opens Error_send_activity with the stack trace in "err", headed by
 * the place the handler was installed from, and ends the crashed process.
 */
public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final String from;

    public CustomExceptionHandler(Context context, String from) {
        this.context = context;
        this.from = from;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));

        Intent intent = new Intent(context, Error_send_activity.class);
        intent.putExtra("err", from + "\n" + trace);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);

        Process.killProcess(Process.myPid());
    }
}
