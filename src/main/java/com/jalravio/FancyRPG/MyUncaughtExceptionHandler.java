/*
 * Prints an uncaught throwable's text to standard output with no newline, and does nothing else.
 */
package com.jalravio.FancyRPG;

public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    public void uncaughtException(Thread thread, Throwable ex) {
        System.out.print(ex);
    }

}
