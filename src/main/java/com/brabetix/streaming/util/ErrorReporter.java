/*
 * Turns an exception into a flat analytics event and hands the bundle to EventLogger under
 * "LOG_EXCEPTION". The event holds time, component, device model and OS release, the message, and
 * three pipe-separated stack-trace columns: line numbers, method names and simple class names.
 * Each column is cut by truncate. Any failure while building or sending prints the original
 * exception's stack trace instead.
 */
package com.brabetix.streaming.util;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.brabetix.streaming.analytics.EventLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ErrorReporter
{

  public static void logException(Context context, Exception e, String component)
  {
    try
    {
      Bundle b = new Bundle();
      b.putString("TIME", getTimestamp());
      b.putString("COMPONENT", component);
      b.putString("DEVICE_MODEL", Build.MODEL);
      b.putString("DEVICE_OS_VERSION", Build.VERSION.RELEASE);
      // A null message becomes an empty string, so every key in the bundle has a value.
      b.putString("EXCEPTION_REASON", e.getMessage() != null ? e.getMessage() : "");
      b.putString("EXCEPTION_STACK_TRACE_LINE", truncate(getLineNumbers(e)));
      b.putString("EXCEPTION_STACK_TRACE_METHOD", truncate(getMethodNames(e)));
      b.putString("EXCEPTION_STACK_TRACE_Class", truncate(getClassNames(e)));
      EventLogger.logEvent(context, "LOG_EXCEPTION", b);
    }
    catch (Exception ex)
    {
      e.printStackTrace();
    }
  }

  public static String getLineNumbers(Throwable throwable)
  {
    StringBuilder lineNumbers = new StringBuilder();
    for (StackTraceElement e : throwable.getStackTrace())
    {
      lineNumbers.append(e.getLineNumber());
      lineNumbers.append("|");
    }
    return lineNumbers.toString();
  }

  public static String getMethodNames(Throwable throwable)
  {
    StringBuilder methodNames = new StringBuilder();
    for (StackTraceElement e : throwable.getStackTrace())
    {
      methodNames.append(e.getMethodName());
      methodNames.append("|");
    }
    return methodNames.toString();
  }

  public static String getClassNames(Throwable throwable)
  {
    StringBuilder classNames = new StringBuilder();
    for (StackTraceElement e : throwable.getStackTrace())
    {
      String className = e.getClassName();
      if (className.contains("."))
      {
        // Only the last dot-separated segment is kept, so "a.b.Foo$Bar" becomes "Foo$Bar" with any
        // inner-class suffix intact.
        String[] split = className.split("\\.");
        className = split[split.length - 1];
      }
      classNames.append(className);
      classNames.append("|");
    }
    return classNames.toString();
  }

  public static String truncate(String s)
  {
    // Strings of 100 or more characters become their first 98; strings of up to 99 pass unchanged
    // and null is returned as is.
    if (s != null && s.length() > 99)
    {
      return s.substring(0, 98);
    }
    else
    {
      return s;
    }
  }

  public static String getTimestamp()
  {
    // A new formatter is made per call, using the device's default time zone; the US locale keeps
    // the digits in ASCII.
    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HH:mm:ss", Locale.US);
    Date date = new Date();
    return formatter.format(date);
  }
}
