/*
 * Builds caller-tagged log messages, gated by the static debugEnabled flag. Each log method takes
 * a stack trace, callerInfo picks the calling frame, and buildLogMessage prefixes the formatted
 * text with that frame's method name and line. When debugEnabled is false, the log methods do no
 * work.
 */
package unnamed;

public class Logger {
    public static boolean debugEnabled = false;

    /**
     * With no arguments the text is returned as is, so a literal percent sign survives. With
     * arguments, String.format applies, and a malformed pattern throws.
     */
    public static String formatMessage(String message,Object... args){
        if(args.length!=0){
            message = String.format(message,args);
        }
        return message;
    }

    public static void logDebug(String format,Object... args){
        if(debugEnabled){
            CallerInfo info = callerInfo(new Throwable().getStackTrace());
            String buildMessage = buildLogMessage(info,format,args);
        }
    }

    public static String buildLogMessage(CallerInfo info,String format,Object... args){
        StringBuilder message = new StringBuilder();
        message.append("[").append(info.methodName).append("():");
        message.append(info.lineNumber).append("]");
        message.append(formatMessage(format,args));
        return message.toString();
    }

    public static CallerInfo callerInfo(StackTraceElement[] elements){
        // index 1 is the frame that called the logging method
        int callerIndex = 1;
        CallerInfo info = new CallerInfo();
        // If the trace is too short, the name fields stay null and the line stays 0.
        if (elements.length > callerIndex) {
            info.fileName = elements[callerIndex].getFileName();
            // Strips the five-character ".java" suffix, so "Player.java" becomes "Player".
            if (info.fileName.endsWith(".java")) {
                info.fileName = info.fileName.substring(0, info.fileName.length() - 5);
            }
            info.methodName = elements[callerIndex].getMethodName();
            info.lineNumber = elements[callerIndex].getLineNumber();
        }
        return info;
    }

    public static void logInfo(String format,Object... args){
        if(debugEnabled){
            CallerInfo info = callerInfo(new Throwable().getStackTrace());
            String buildMessage = buildLogMessage(info,format,args);
        }
    }

    public static void logWarn(String format,Object... args){
        if(debugEnabled){
            CallerInfo info = callerInfo(new Throwable().getStackTrace());
            String buildMessage = buildLogMessage(info,format,args);
        }
    }

    public static void logException(Throwable e){
        if(debugEnabled){
            CallerInfo info = callerInfo(e.getStackTrace());
        }
    }

    public static class CallerInfo{
        public String methodName;
        public String fileName;
        public int lineNumber;
    }
}
