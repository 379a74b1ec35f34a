/*
 * Formats log entries for several event kinds, collects them in an in-memory buffer and writes
 * that buffer to a log file under the storage root. Each entry is "@[", "#(kind)", a device and
 * user header, kind-specific "#(...)" fields, then "#]@" and a newline. Unbuffered entries are
 * flushed at once, and buffered ones build up until 200 appends, when a LogFlushThread is started.
 * appendLog and flushLogBuffer are synchronized on the single enum instance, so the buffer and its
 * counter change under one lock.
 */
package com.tallatix.android.common.statistics;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.BookCacheUtils;
import com.tallatix.android.common.util.FileUtils;
import com.tallatix.android.common.util.ToastUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 本地日志记录Manger；
 * 
 */

public enum LogManager
{
	/**
	 * The enum gives one instance and so one shared buffer for the process.
	 */
	INSTANCE;

	/**
	 * 12小时（毫秒）；
	 */
	public static final long ROTATE_INTERVAL_MS = 1000 * 60 * 60 * 12;//43200000

	/**
	 * 缓存的日志行数；
	 */
	private int bufferedLineCount = 0;

	/**
	 * 缓存达到此行数时写入日志文件；
	 */
	private final int MAX_BUFFERED_LINES = 200;

	/**
	 * 102400 bytes; once the file reaches this size, flushLogBuffer still empties the buffer but
	 * writes nothing, so those entries are dropped.
	 */
	private final int MAX_LOG_FILE_SIZE = 1024 * 100;

	/**
	 * 日志缓存區
	 */
	private StringBuffer logBuffer = new StringBuffer();

	LogManager()
	{}

	/**
	 * App 内部错误日志；
	 * 
	 * @param type
	 *            错误类型；
	 * @param message
	 *            错误消息；
	 * @param buffered
	 *            是否缓存；
	 */
	public void logError(String type, String message, boolean buffered)
	{
		// Any exception, including one from the header, is printed and the entry is skipped. For
		// type "io" and message "fail" the entry is @[#(errlog)<header>#(io)#(fail)#]@.
		try
		{
			StringBuffer logString = new StringBuffer();
			logString.append("@[");
			logString.append("#(" + "errlog" + ")");

			logString.append(buildLogHeader());

			logString.append("#(" + type + ")");
			logString.append("#(" + message + ")");
			logString.append("#]@");
			logString.append("\n");
			appendLog(logString.toString(), buffered);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 应用打开时间日志
	 * 
	 * @param startTime
	 *            打开时间
	 * @param buffered
	 *            是否缓存
	 */
	public void logFirstIntoTime(long startTime, boolean buffered)
	{
		try
		{
			StringBuffer logString = new StringBuffer();
			logString.append("@[");
			logString.append("#(" + "firstIntoTime" + ")");

			logString.append(buildLogHeader());

			logString.append("#(" + startTime + ")");
			logString.append("#]@");
			logString.append("\n");
			appendLog(logString.toString(), buffered);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Tab批量刷新时间
	 * 
	 * @param startTime
	 *            startTime
	 * @param buffered
	 *            是否缓存
	 */
	public void logTabFlushTime(long startTime, String tabName, boolean buffered)
	{
		try
		{
			StringBuffer logString = new StringBuffer();
			logString.append("@[");
			logString.append("#(" + "tabFlushTime" + ")");

			logString.append(buildLogHeader());

			// tabName is written before startTime.
			logString.append("#(" + tabName + ")");
			logString.append("#(" + startTime + ")");
			logString.append("#]@");
			logString.append("\n");
			appendLog(logString.toString(), buffered);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 应用内部性能类日志
	 */
	public void logPerformance(int totalMemory, int freeMemory, long startTime, boolean buffered)
	{
		try
		{
			StringBuffer logString = new StringBuffer();
			logString.append("@[");
			logString.append("#(" + "performance" + ")");

			logString.append(buildLogHeader());
			logString.append("#(" + totalMemory + ")");
			logString.append("#(" + freeMemory + ")");
			logString.append("#(" + startTime + ")");
			logString.append("#]@");
			logString.append("\n");
			appendLog(logString.toString(), buffered);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * URL type路由请求
	 * 
	 * @param route
	 *            请求路径
	 * @param method
	 *            请求方式
	 * @param url
	 *            Url地址
	 * @param statusCode
	 *            状态码
	 * @param startTime
	 *            开始时间
	 * @param buffered
	 *            是否缓存
	 */
	public void logApiRequest(String route, String method, String url, int statusCode, long startTime, boolean buffered)
	{
		try
		{
			StringBuffer logString = new StringBuffer();
			logString.append("@[");
			logString.append("#(" + "apiRequest" + ")");

			logString.append(buildLogHeader());
			// Fields follow the order route, method, url, statusCode, startTime; logFileRequest
			// uses the same layout with the kind tag fileRequest.
			logString.append("#(" + route + ")");
			logString.append("#(" + method + ")");
			logString.append("#(" + url + ")");
			logString.append("#(" + statusCode + ")");
			logString.append("#(" + startTime + ")");
			logString.append("#]@");
			logString.append("\n");
			appendLog(logString.toString(), buffered);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * URL type fileServer请求
	 * 
	 * @param route
	 *            请求路径
	 * @param method
	 *            请求方式
	 * @param url
	 *            Url地址
	 * @param statusCode
	 *            状态码
	 * @param startTime
	 *            开始时间
	 * @param buffered
	 *            是否缓存
	 */
	public void logFileRequest(String route, String method, String url, int statusCode, long startTime,
			boolean buffered)
	{
		try
		{
			StringBuffer logString = new StringBuffer();
			logString.append("@[");
			logString.append("#(" + "fileRequest" + ")");

			logString.append(buildLogHeader());
			logString.append("#(" + route + ")");
			logString.append("#(" + method + ")");
			logString.append("#(" + url + ")");
			logString.append("#(" + statusCode + ")");
			logString.append("#(" + startTime + ")");
			logString.append("#]@");
			logString.append("\n");
			appendLog(logString.toString(), buffered);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 添加日志到缓存；
	 */
	private synchronized void appendLog(String logString, boolean buffered)
	{
		// Every append counts, buffered or not; an unbuffered append flushes and resets the count,
		// so it only grows across a run of buffered calls.
		bufferedLineCount++;
		logBuffer.append(logString + "\n");
		if (!buffered)// 是否缓存
		{
			flushLogBuffer();
		}
		else if (bufferedLineCount >= MAX_BUFFERED_LINES)
		{
			// Reset before the thread starts, so the next thread starts only after another 200
			// buffered appends.
			bufferedLineCount = 0;
			LogFlushThread logFlushThread = new LogFlushThread(this);
			logFlushThread.start();
		}
	}

	/**
	 * 将统计日志写入日志文件；
	 */
	public synchronized void flushLogBuffer()
	{
		try
		{
			if (logBuffer != null && logBuffer.length() > 0)
			{
				String bufferContent = logBuffer.toString();
				// The buffer is copied and cleared inside the lock before writing, so entries
				// appended afterwards wait for the next flush.
				bufferedLineCount = 0;
				logBuffer.setLength(0);
				File file = new File(ToastUtil.getStorageRoot() + AppConstants.LOG_PATH + "log");
				if (!file.exists() || file.length() < MAX_LOG_FILE_SIZE)
				{
					BookCacheUtils.writeFile(bufferContent.getBytes(), AppConstants.LOG_PATH, "log", false, true);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public String readLogFile()
	{
		BufferedReader reader = null;
		try
		{
			File file = new File(ToastUtil.getStorageRoot() + AppConstants.LOG_PATH + "log");

			// Missing, unreadable or non-regular files yield an empty string, as does any read
			// error.
			if (!file.exists() || !file.canRead() || !file.isFile()) { return ""; }

			reader = new BufferedReader(new FileReader(file));
			StringBuffer buffer = new StringBuffer();
			String line = "";
			while ((line = reader.readLine()) != null)
			{
				// Lines are rejoined with "\n", so the result ends with a newline and any \r\n
				// endings become \n.
				buffer.append(line + "\n");
			}
			return buffer.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return "";
		}
		finally
		{
			if (reader != null)
			{
				try
				{
					reader.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 构建日志头
	 * 
	 * @return String
	 */
	private String buildLogHeader()
	{
		// Eight fields, each wrapped as "#(value)". The user name is reached through the session
		// and its user info, so if either is null the exception reaches the calling log method,
		// which skips the entry.
		StringBuffer logString = new StringBuffer();
		// Phone imsi
		logString.append("#(" + ToastUtil.getImsi() + ")");
		// app name, version
		logString.append("#(" + ToastUtil.getAppVersion() + ")");
		// Phone MAC addr
		logString.append("#(" + ToastUtil.getMacAddress() + ")");
		// Phone IMEI
		logString.append("#(" + ToastUtil.getImei() + ")");
		// Os version
		logString.append("#(" + ToastUtil.getOsVersion() + ")");

		// Phone model
		logString.append("#(" + ToastUtil.getPhoneModel() + ")");
		// Phone manufacturer
		logString.append("#(" + ToastUtil.getManufacturer() + ")");
		// userName
		logString.append("#(" + ApplicationData.instance.getUserSession().getUserInfo().getUsername() + ")");
		return logString.toString();
	}

	/**
	 * 將日志文件清空
	 */
	public void clearLogFile()
	{
		String logPath = getLogPath();
		FileUtils.deleteFile(logPath);
	}

	public String getLogPath()
	{
		// clearLogFile deletes this path, resolved by BookCacheUtils from LOG_PATH and the file
		// name log.
		return BookCacheUtils.getFilePath(AppConstants.LOG_PATH + "log");
	}

	public String getLogCachePath()
	{
		// Same directory, file named logCache.
		return BookCacheUtils.getFilePath(AppConstants.LOG_PATH + "logCache");
	}
}
