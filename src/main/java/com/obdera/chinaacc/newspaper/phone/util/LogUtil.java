/*
 * Logging hooks whose bodies are empty, so every call discards its tag and message.
 */
package com.obdera.chinaacc.newspaper.phone.util;

public class LogUtil
{
  public static void logInfo(String tag, String message)
  {
  }

  public static void logDebug(String tag, String message)
  {
  }
}
