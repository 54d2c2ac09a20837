/*
 * Wraps failures from network, HTTP, socket, IO, XML parsing and app logic in one checked
 * exception that carries a type byte and an HTTP code. Callers build it only through the static
 * factories, which pick the type from the cause's class. getMessage then turns the type into a
 * fixed user-facing text. Each construction also appends the cause's stack trace to a log file on
 * external storage.
 */
package com.huawei.echannel.exception;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Date;

import org.apache.http.HttpException;

/**
 * 应用层异常
 */
@SuppressLint("DefaultLocale")
public class AppException extends Exception
{
	private static final long serialVersionUID = 1127456606840969394L;
	/**
	 * Type codes kept in the type field; getMessage switches on them to choose the message text.
	 */
	public final static byte TYPE_NETWORK = 0x01;
	public final static byte TYPE_SOCKET = 0x02;
	public final static byte TYPE_HTTP_CODE = 0x03;
	public final static byte TYPE_HTTP_ERROR = 0x04;
	public final static byte TYPE_XML = 0x05;
	public final static byte TYPE_IO = 0x06;
	public final static byte TYPE_RUN = 0x07;
	public final static byte TYPE_APP = 0x08;
	
	private final static boolean Debug = true;
	
	private final byte type;
	private final int code;
	private final Exception excep;
	
	/**
	 * Private, so instances come only from the factories. Because the log is saved inside the
	 * constructor, every exception created is written out, whether or not it is ever thrown.
	 */
	private AppException(byte type , int code , Exception excp) {
		super(excp);
		this.type = type;
		this.code = code;
		this.excep = excp;
		
		saveErrorLog(excp);
	}
	
	public int getCode(){
		return this.code;
	}
	
	public int getType(){
		return this.type;
	}
	
	public Exception getExcep(){
		return excep;
	}
	
	@Override
	public String getMessage() {
		String err = "";
		switch (this.getType()) {
		case TYPE_NETWORK:
			err = "网络连接失败，请检查网络设置";
			break;
		case TYPE_SOCKET:
		case TYPE_HTTP_ERROR:
			err = "网络异常，请求超时";
			break;
		case TYPE_HTTP_CODE:
			// Example: http(404) yields a message ending in 404.
			err = String.format("网络异常，错误码：%d", this.getCode());
			break;
		case TYPE_XML:
			err = "数据解析异常";
			break;
		case TYPE_IO:
			err = "文件流异常";
			break;
		case TYPE_RUN:
			err = "应用程序运行时异常";
			break;
		case TYPE_APP:
			// For app(message) this returns the text passed to app, since the cause is a plain
			// Exception built from it.
			err = this.getExcep().getMessage();
			break;
		default:
			break;
		}

		return err;
	}
		
	/**
	 * 保存异常日志
	 * @param excp
	 */
	public void saveErrorLog(Exception excp) {
		String errorlog = "errorlog.txt";
		String savePath = "";
		String logFilePath = "";
		FileWriter fw = null;
		PrintWriter pw = null;

		try {
			// 判断是否挂载了SD卡
			String storageState = Environment.getExternalStorageState();
			// Logging happens only when external storage is mounted; otherwise logFilePath stays
			// unset and the method returns without writing.
			if (storageState.equals(Environment.MEDIA_MOUNTED)) {
				savePath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/echannel/log/";
				File file = new File(savePath);
				if (!file.exists()) {
					file.mkdirs();
				}
				logFilePath = savePath + errorlog;
			}
			
			// 没有挂载SD卡，无法写文件
			if (logFilePath == "") {
				return;
			}

			File logFile = new File(logFilePath);
			if (!logFile.exists()) {
				logFile.createNewFile();
			}
			// Opened in append mode, so each exception adds a dated separator line and its stack
			// trace after earlier entries.
			fw = new FileWriter(logFile, true);
			pw = new PrintWriter(fw);
			pw.println("--------------------"
					+ (new Date()).toLocaleString()
					+ "---------------------");
			excp.printStackTrace(pw);
			pw.close();
			fw.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes again in finally so the file is released even if writing throws part way
			// through.
			if (pw != null) {
				pw.close();
			}
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * http状态码异常
	 * @param code
	 */
	public static AppException http(int code){
		return new AppException(TYPE_HTTP_CODE , code , null);
	}
	
	public static AppException http(Exception e){
		return new AppException(TYPE_HTTP_ERROR, 0, e);
	}
	
	/**
	 * socket异常
	 * @param e
	 * @return
	 */
	public static AppException socket(Exception e){
		return new AppException(TYPE_SOCKET, 0, e);
	}
	
	/**
	 * IO异常
	 * @param e
	 * @return
	 */
	public static AppException io(Exception e){
		// UnknownHostException and ConnectException are themselves IOExceptions, so they must be
		// tested first to be typed as network failures. Any non-IO exception falls through to run.
		if(e instanceof UnknownHostException || e instanceof ConnectException)
			return new AppException(TYPE_NETWORK, 0, e);
		else if(e instanceof IOException)
			return new AppException(TYPE_IO, 0, e);
		
		return run(e);
	}
	
	/**
	 * 运行异常
	 * @param e
	 * @return
	 */
	public static AppException run(Exception e){
		return new AppException(TYPE_RUN, 0, e);
	}
	
	/**
	 * xml解析异常
	 * @param e
	 * @return
	 */
	public static AppException xml(Exception e){
		return new AppException(TYPE_XML, 0, e);
	}
	
	/**
	 * 网络请求异常
	 * @param e
	 * @return
	 */
	public static AppException network(Exception e){
		// ConnectException extends SocketException, so this test must come before the
		// SocketException branch or refused connections would be typed as socket errors. Anything
		// unmatched is typed as an HTTP error.
		if(e instanceof UnknownHostException || e instanceof ConnectException)
			return new AppException(TYPE_NETWORK, 0, e);
		else if(e instanceof HttpException)
			return http(e);
		else if(e instanceof SocketException)
			return socket(e);
		return http(e);
	}
	
	public static AppException app(String message){
		Exception e = new Exception(message);
		return new AppException(TYPE_APP, 0, e);
	}
}
