/*
 * Immutable log record holding the level, tag, message, optional throwable, and the process id,
 * thread id, file and line of the logging call. Entries are made only through Builder, whose
 * constructor captures the ids and the caller location. HsfLog then calls the append methods to
 * format the text.
 */
package com.huawei.hsf.log.entry;

import android.os.Process;

public class LogEntry
{
  private int level;
  private LogEntry()
  {
  }

  public final int getLevel()
  {
      return this.level;
  }

  private String fileName;
    private int lineNumber;
  public final void appendLocation(StringBuilder stringBuilder)
  {
     stringBuilder.append("[");
     stringBuilder.append(this.pid);
     stringBuilder.append(":");
     stringBuilder.append(this.tid);

     // Location is shown only when a file name is known and the line is positive. A line of 0, or
     // the negative values StackTraceElement uses for unknown or native frames, prints just
     // "[pid:tid]".
     if ((this.fileName != null) && (this.lineNumber > 0)) {
        stringBuilder.append(" ");
        stringBuilder.append(this.fileName);
        stringBuilder.append(":");
        stringBuilder.append(this.lineNumber);
     }

     stringBuilder.append("]");
  }

  private long pid;
  private long tid;

  private String tag;

  public final String getTag() {
      return this.tag;
  }

  private String message;
  public final void appendMessage(StringBuilder stringBuilder) {
    // A message that was never set stays null and is written as the text "null".
    stringBuilder.append(this.message);
  }

  private Throwable throwable;

  public final void appendThrowable(StringBuilder stringBuilder) {
      if (this.throwable != null) {
        stringBuilder.append('\n');
        // Only the throwable's message is appended, not its stack trace; a null message appears as
        // "null".
        stringBuilder.append(this.throwable.getMessage());
    }
  }

  public static final class Builder {
    private final long pid;
    private final long tid;
    private final int level;
    private final String tag;
    private final String fileName;
    private final int lineNumber;
    private String message;
    private Throwable throwable;

    public Builder(int level, String tag)
    {
        this.pid = Process.myPid();
        this.tid = Process.myTid();
        this.level = level;
        this.tag = tag;

        // Frame 2 is the code that called the logging method.
        StackTraceElement[] stackTrace = new IllegalArgumentException().getStackTrace();
        int line = 0;
        String file = "";

        if (stackTrace.length > 2) {
            StackTraceElement callerElement = stackTrace[2];
            file = callerElement.getFileName();
            line = callerElement.getLineNumber();
        }
        this.fileName = file;
        this.lineNumber = line;
    }
    public final Builder setMessage(String message) {
        this.message = message;
        return this;
    }

    public final Builder setThrowable(Throwable throwable)
    {
        // Null is ignored rather than clearing an earlier throwable, so the setThrowable(null)
        // calls in HsfLog leave the field unchanged.
        if (throwable != null)
            this.throwable = throwable;

        return this;
    }

    public final LogEntry build()
    {
        // Each build assigns the builder's current values to a new entry, so setter calls made
        // afterwards do not change entries already built.
        LogEntry entry = new LogEntry();
        entry.pid = this.pid;
        entry.tid = this.tid;
        entry.level = this.level;
        entry.tag = this.tag;
        entry.fileName = this.fileName;
        entry.lineNumber = this.lineNumber;
        entry.message = this.message;
        entry.throwable = this.throwable;

        return entry;
    }
  }
}
