/*
 * Writes messages to the Android log under one tag through a single shared instance. Each level
 * method drops a message when logFlag is off or the level is below logLevel. Otherwise it prefixes
 * the thread name, file and line of the calling code, found by walking the current stack trace.
 */
package net.prinevan.ad.util;

import android.util.Log;

public class Logger {

	/**
     * Logger的tag标签  
     */
	private final static String tag = "AdLayout";  
    /** Minimum log level, Log.INFO by default. */  
    public static int logLevel = Log.INFO;  
    /** 是否打印输出log  */  
    private static boolean logFlag = true;
      
    /**
     * Created eagerly; getLogger returns this one instance, and the private constructor keeps
     * others from being made.
     */
    private static Logger logger = new Logger();;  
      
    private Logger(){}  
    /** 

     * <p>说明：获取当前Logger的方法名 </p>  

     * @return  方法在文件中的位置  

     */  
    private String getFunctionName() {
        String name = null;  
          
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();  
          
        if(sts == null) {  
            return null;  
        }  
          
        // Frames are scanned from the top, skipping native frames, Thread frames such as
        // getStackTrace itself, and this class's own frames. The first frame left is the caller of
        // d, i and the rest, e.g. "[ main: Foo.java:42 ]".
        for(StackTraceElement st : sts) {
            if(st.isNativeMethod()) {  
                continue;  
            }  
              
            if(st.getClassName().equals(Thread.class.getName())) {  
                continue;  
            }  
              
            if(st.getClassName().equals(this.getClass().getName())) {  
                continue;  
            }  
            name = "[ " + Thread.currentThread().getName() + ": " + st.getFileName() + ":" + st.getLineNumber() + " ]";
            return name;  
        }  
          
        return name;  
    }  
    /** 
     *  
     * <p>Description: 获取Logger实例 </p>  
     * @return  
     */  
    public static Logger getLogger() {  
        return logger;  
    }     
   
    /** 

     * <p>说明：打印详细信息</p>  

     * @param msg  

     */  
    public void i(Object msg) {  
        // Uses the android.util.Log order VERBOSE < DEBUG < INFO < WARN < ERROR: with the default
        // Log.INFO, i, w and e print while d and v return early.
        if (logFlag == false || logLevel > Log.INFO) {
			return;
		}
        String name = getFunctionName();  
        if(name != null) {  
            Log.i(tag, name + " - " + msg);  
        }else {  
            // This path needs a non-null msg, while the prefixed path above prints null as text.
            Log.i(tag, msg.toString());  
        }  
    }  
   
    /** 

     * <p>说明：打印调试信息</p>  

     * @param msg  

     */  
    public void d(Object msg) {  
        if (logFlag == false || logLevel > Log.DEBUG) {
			return;
		}
        String name = getFunctionName();  
        if(name != null) {  
            Log.d(tag, name + " - " + msg);  
        }else {  
            Log.d(tag, msg.toString());  
        }  
    }  
  
    /** 

     * <p>说明：打印详细调试信息</p>  

     * @param msg  

     */  
    public void v(Object msg) {  
        if (logFlag == false || logLevel > Log.VERBOSE) {
			return;
		}
        String name = getFunctionName();  
        if(name != null) {  
            Log.v(tag, name + " - " + msg);  
        }else {  
            Log.v(tag, msg.toString());  
        }  
    }  
  
    /** 

     * <p>说明：打印警告调试信息</p>  

     * @param msg  

     */  
    public void w(Object msg) {  
        if (logFlag == false || logLevel > Log.WARN) {
			return;
		}
        String name = getFunctionName();  
        if(name != null) {  
            Log.w(tag, name + " - " + msg);  
        }else {  
            Log.w(tag, msg.toString());  
        }  
    }   
  
    /** 

     * <p>说明：打印错误调试信息</p>  

     * @param msg  

     */  
    public void e(Object msg) {  
        if (logFlag == false || logLevel > Log.ERROR) {
			return;
		}
        String name = getFunctionName();  
        if(name != null) {  
            Log.e(tag, name + " - " + msg);  
        }else {  
            Log.e(tag, msg.toString());  
        }  
    }
    
    /**
     * Skips the caller prefix and passes the exception to Log.e so its stack trace is printed.
     */
    public void e(Exception exp) {  
        if (logFlag == false || logLevel > Log.ERROR) {
			return;
		}
        Log.e(tag, "error", exp);
    }
}
