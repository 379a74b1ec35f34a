/*
 * Queues book downloads by book id and runs them one at a time through FileDownloader, acting as
 * its listener for progress, finish and error. The queue list holds the order and the static
 * downloadTasks map holds each book's state; every add puts an id into both, and every removal
 * takes it out of both. A finished package is unzipped beside itself, the chapters in its
 * directorys.xml are written to the database, the bookshelf record is updated, a toast is posted
 * and the zip is deleted. Finish, error and cancel each free the running slot and call
 * startNextDownload, so the next waiting book begins.
 */
package com.tallatix.android.common.statistics;

import android.os.Handler;
import android.os.Looper;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.download.DownloadListener;
import com.tallatix.android.common.download.FileDownloader;
import com.tallatix.android.common.db.BookServerSync;
import com.tallatix.android.common.db.BookShelfDao;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.FileUtils;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.mmshuwu.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class BookDownloadManager implements DownloadListener
{
	/**
	 * A task starts as STATE_WAITING, becomes STATE_DOWNLOADING when started and STATE_FINISHED in
	 * onFinish, and startNextDownload skips STATE_FAILED tasks; STATE_PAUSED is what
	 * getDownloadState reports for an id that is not queued.
	 */
	public static final int STATE_DOWNLOADING = 0x00;
	public static final int STATE_PAUSED = 0x01;
	public static final int STATE_WAITING = 0x02;
	public static final int STATE_FAILED = 0x03;
	public static final int STATE_FINISHED = 0x04;
	private static BookDownloadManager sInstance;
	/**
	 * Static, so every instance shares it; it is keyed by book id and holds an entry for exactly
	 * the ids in queue.
	 */
	private static Map<String, DownloadTask> downloadTasks = new HashMap<String, DownloadTask>();
	private final int maxConcurrent = 1;
	private CallBackInterface callBack;
	private List<String> queue = new ArrayList<String>();
	/**
	 * Counts tasks started and not yet finished, failed or cancelled; it is decremented only while
	 * above zero and reset to 0 by cancelAll.
	 */
	private int runningCount = 0;
	private long lastCallbackTime = 0;
	/**
	 * Set while a callback is being delivered, so a notifyCallBack reached from inside that
	 * callback returns at once instead of recursing.
	 */
	private boolean notifying = false;
	/**
	 * Set during a scheduling pass, so a startNextDownload reached again while a pass is running
	 * returns without starting another task.
	 */
	private boolean scheduling = false;
	private Handler handler;

	private class DownloadTask
	{
		String bookId;
		String bookName;
		FileDownloader downloader;
		int percent;
		int state;
	}

	private BookDownloadManager()
	{
		handler = new DownloadHandler(this, Looper.getMainLooper());
	}

	public static BookDownloadManager getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new BookDownloadManager();
		}
		return sInstance;
	}

	public void addDownload(String bookName, String downloadUrl, String bookId, long totalSize, int percent,
			CallBackInterface callBack)
	{
		try
		{
			this.callBack = callBack;
			// An id already queued gets no new task, though the callback above is still replaced
			// and scheduling still runs.
			if (!queue.contains(bookId))
			{
				DownloadTask downloadTask = new DownloadTask();
				downloadTask.bookName = bookName;
				downloadTask.bookId = bookId;
				downloadTask.state = STATE_WAITING;
				// Target is storage root + BOOK_DOWNLOAD_PATH + id + "/" with file name id +
				// ".tdzip"; for id "42" that is .../42/42.tdzip, the same path onFinish rebuilds.
				downloadTask.downloader = new FileDownloader(bookId, downloadUrl, ToastUtil.getStorageRoot()
						+ AppConstants.BOOK_DOWNLOAD_PATH + bookId + "/", bookId + ".tdzip", totalSize, this);
				downloadTask.percent = percent;
				downloadTasks.put(bookId, downloadTask);
				queue.add(bookId);
				if (callBack != null)
				{
					notifyCallBack(false);
				}
			}
			startNextDownload();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Starts waiting tasks in queue order until runningCount reaches maxConcurrent. With queue [A
	 * running, B waiting] and runningCount 1 nothing happens; after A finishes and is removed,
	 * runningCount is 0 and the next pass starts B.
	 */
	private void startNextDownload()
	{
		if (scheduling)
		{
			return;
		}
		scheduling = true;
		try
		{
			int size = queue.size();
			if (maxConcurrent > runningCount && size > runningCount)
			{
				for (int i = 0; i < size; i++)
				{
					DownloadTask downloadTask = downloadTasks.get(queue.get(i));
					if (!downloadTask.downloader.isRunning())
					{
						if (STATE_FAILED != downloadTask.state)
						{
							downloadTask.downloader.start();
							runningCount++;
							downloadTask.state = STATE_DOWNLOADING;
							String key = queue.get(i);
							downloadTasks.put(key, downloadTask);
							if (callBack != null)
							{
								notifyCallBack(true);
							}
						}
					}
					if (runningCount >= maxConcurrent)
					{
						break;
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		scheduling = false;
	}

	/**
	 * force bypasses the one-second throttle, and the callback receives null. Unforced calls at
	 * 1000 ms and 1500 ms deliver only the first; one at 2001 ms passes.
	 */
	private void notifyCallBack(boolean force)
	{
		if (notifying)
		{return;}
		notifying = true;

		if (callBack != null)
		{
			Long now = System.currentTimeMillis();
			// 非强制刷新时，1秒内最多回调一次
			if ((force || now - lastCallbackTime > 1000) && callBack != null)
			{
				try
				{
					lastCallbackTime = now;
					callBack.callBack(null);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		notifying = false;
	}

	public int getDownloadPercent(String bookId)
	{
		if (queue.contains(bookId))
		{
			try
			{
				DownloadTask downloadTask = downloadTasks.get(bookId);
				return downloadTask.percent;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return -1;
	}

	public int getDownloadState(String bookId)
	{
		if (queue.contains(bookId))
		{
			try
			{
				DownloadTask downloadTask = downloadTasks.get(bookId);
				return downloadTask.state;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return STATE_PAUSED;
	}

	public boolean isQueued(String bookId)
	{
		return queue.contains(bookId);
	}

	/**
	 * Stops the task, drops it from queue and map, saves its last percent to the bookshelf record
	 * and forces a notification, then frees its slot and schedules the next one.
	 */
	public void cancelDownload(String bookId)
	{
		boolean isRunning = false;
		if (queue.contains(bookId))
		{
			try
			{
				DownloadTask downloadTask = downloadTasks.get(bookId);
				// Read before stop() so the finally block frees a slot only if this task held one;
				// cancelling a waiting task leaves runningCount unchanged.
				isRunning = downloadTask.downloader.isRunning();
				downloadTask.downloader.stop();
				int percent = downloadTask.percent;
				queue.remove(bookId);
				downloadTasks.remove(bookId);
				BookShelfDao bookShelfDao = new BookShelfDao();
				BookInfo bookInfo = bookShelfDao.queryBookById(bookId);
				if (bookInfo != null)
				{
					bookInfo.setBookDownloadPercent(percent); // 更新百分比
					List<BookInfo> bookInfos = new ArrayList<BookInfo>();
					bookInfos.add(bookInfo);
					bookShelfDao.syncBooks(bookInfos, true);
				}
				if (callBack != null)
				{
					notifyCallBack(true);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (isRunning && runningCount > 0)
				{
					runningCount--;
				}
				startNextDownload();
			}
		}
	}

	/**
	 * Stops running downloads and saves each book's percent, then empties queue and map and resets
	 * runningCount; unlike cancelDownload it sends no callback and starts nothing.
	 */
	public void cancelAll()
	{
		try
		{
			if (queue != null)
			{
				DownloadTask downloadTask;
				for (int i = 0; i < queue.size(); i++)
				{
					downloadTask = downloadTasks.get(queue.get(i));
					if (downloadTask.downloader.isRunning())
						downloadTask.downloader.stop();
					BookShelfDao bookShelfDao = new BookShelfDao();
					BookInfo bookInfo = bookShelfDao.queryBookById(queue.get(i));
					if (bookInfo != null)
					{
						bookInfo.setBookDownloadPercent(downloadTask.percent); // 更新百分比
						List<BookInfo> bookInfos = new ArrayList<BookInfo>();
						bookInfos.add(bookInfo);
						bookShelfDao.syncBooks(bookInfos, true);
					}
				}
				queue.clear();
				downloadTasks.clear();
				runningCount = 0;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setCallBack(CallBackInterface callBack)
	{
		this.callBack = callBack;
	}

	@Override
	public void onProgress(String taskId, long complete, long size)
	{
		try
		{
			DownloadTask downloadTask = downloadTasks.get(taskId);
			if (downloadTask != null)
			{
				// Computed in long before the cast, so 512000 of 2048000 bytes gives 25; a size of
				// 0 throws ArithmeticException, which the catch prints.
				downloadTask.percent = (int) (complete * 100 / size);
				notifyCallBack(false);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish(String taskId)
	{
		// The task stays in the map during unzip and import, so if they throw, the catch hands the
		// id to onError, which finds it, saves percent 100 and shows the error toast.
		try
		{
			DownloadTask downloadTask = downloadTasks.get(taskId);
			if (downloadTask != null)
			{
				downloadTask.percent = 100;
				downloadTask.state = STATE_FINISHED;
				notifyCallBack(true);
				String writeFilePath = ToastUtil.getStorageRoot() + AppConstants.BOOK_DOWNLOAD_PATH
						+ downloadTask.bookId + "/";
				String writeFileName = downloadTask.bookId + ".tdzip";
				verifyAndImport(writeFilePath, writeFileName, downloadTask.bookId);

				BookShelfDao bookShelfDao = new BookShelfDao();
				BookInfo bookInfo = bookShelfDao.queryBookById(downloadTask.bookId);

				if (bookInfo != null)
				{
					// 下载完成之后将bookInfo置为下载完成
					bookInfo.setDownloadFinishFlag(true);
					bookInfo.setSerialDownloadFlag(false);
					bookInfo.setBookDownloadPercent(0);
					List<BookInfo> bookInfos = new ArrayList<BookInfo>();
					bookInfos.add(bookInfo);
					bookShelfDao.syncBooks(bookInfos, true);
					handler.obtainMessage(0, "《" + bookInfo.getBookName() + "》下载完成!").sendToTarget();
					TDMainActivity.instance.getBookShelf().onBookDownloaded(bookInfo);
				}
				queue.remove(taskId);
				downloadTasks.remove(taskId);
				notifyCallBack(true);
				FileUtils.deleteFile(writeFilePath + writeFileName);
				if (runningCount > 0)
				{
					runningCount--;
				}
				startNextDownload();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			onError(taskId);
		}
	}

	@Override
	public void onError(String taskId)
	{
		// Saves the book's last percent, drops the task, forces a notification and posts an error
		// toast built from the book name and a string resource.
		try
		{
			DownloadTask downloadTask = downloadTasks.get(taskId);
			if (downloadTask != null)
			{
				int percent = downloadTask.percent;
				String bookName = downloadTask.bookName;
				queue.remove(taskId);
				downloadTasks.remove(taskId);
				BookShelfDao bookShelfDao = new BookShelfDao();
				BookInfo bookInfo = bookShelfDao.queryBookById(downloadTask.bookId);
				if (bookInfo != null)
				{
					bookInfo.setBookDownloadPercent(percent); // 更新百分比
					List<BookInfo> bookInfos = new ArrayList<BookInfo>();
					bookInfos.add(bookInfo);
					bookShelfDao.syncBooks(bookInfos, true);
				}
				notifyCallBack(true);
				handler.obtainMessage(0, "《" + bookName + "》"
						+ ApplicationData.instance.getString(R.string.download_error)).sendToTarget();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// In finally, so a slot is freed and the next book is scheduled even when the id was
			// unknown or the bookkeeping threw.
			if (runningCount > 0)
			{
				runningCount--;
			}
			startNextDownload();
		}
	}

	/**
	 * 校验下载包
	 */
	private void verifyAndImport(String filePath, String fileName, String bookId) throws Exception
	{

		// Extracts into the zip's own directory; a false result becomes an exception that onFinish
		// routes to onError, so chapters are imported only after a successful unzip.
		if (!FileUtils.unzip(filePath + fileName, filePath))
		{throw new Exception();}

		// 入库
		importChapters(filePath);
	}

	private XmlPullParser createXmlParser(InputStream inputStream)
	{
		XmlPullParser parser = null;
		try
		{
			// 用Android中内置的XMLPullParser
			parser = XmlPullParserFactory.newInstance().newPullParser();

			// 接收输入流
			parser.setInput(new InputStreamReader(inputStream));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return parser;
	}

	/**
	 * 将章节信息写入数据库
	 * 
	 * @throws Exception
	 */
	private void importChapters(String filePath) throws Exception
	{
		// A false result from insertChapters is turned into an exception, so onFinish treats the
		// download as failed.
		File xmlFile = new File(filePath + "directorys.xml");
		FileInputStream fileInputStream = null;
		try
		{
			fileInputStream = new FileInputStream(xmlFile);

			// 获取章节信息
			List<ChapterInfo> chapterList = parseChapters(fileInputStream);

			BookServerSync bookServerSync = new BookServerSync();
			if (!bookServerSync.insertChapters(chapterList, true))
				throw new Exception();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			if (fileInputStream != null)
			{
				try
				{
					fileInputStream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 解析XML中的章节信息
	 * 
	 * @throws Exception
	 */
	private List<ChapterInfo> parseChapters(InputStream fileInputStream) throws Exception
	{
		// Expects a root <tadu> whose first child element is passed over and whose second child
		// holds one element per chapter, each with text-only field elements. Stray text or a
		// nested element in a field makes the parser throw, which fails the import.
		try
		{
			XmlPullParser parser = createXmlParser(fileInputStream);
			parser.nextTag();
			parser.require(XmlPullParser.START_TAG, null, "tadu");
			parser.nextTag();
			while (parser.nextTag() != XmlPullParser.END_TAG)
			{
				String name = parser.getName();
				String value = new String(parser.nextText());
			}
			parser.nextTag();
			List<ChapterInfo> chapterList = new ArrayList<ChapterInfo>();
			while (parser.nextTag() != XmlPullParser.END_TAG)
			{
				ChapterInfo info = new ChapterInfo();
				parser.require(XmlPullParser.START_TAG, null, null);
				while (parser.nextTag() != XmlPullParser.END_TAG)
				{
					parser.require(XmlPullParser.START_TAG, null, null);
					String tagName = parser.getName();
					String tagValue = new String(parser.nextText());
					if (tagName.equals("bookId"))
					{
						info.setBookID(tagValue.trim());
					}
					else if (tagName.equals("chapterNum"))
					{
						// Numeric fields go through Integer.valueOf, so text such as "12a" throws
						// NumberFormatException and fails the whole import.
						info.setChapterNum(Integer.valueOf(tagValue.trim()));
					}
					else if (tagName.equals("chapterName"))
					{
						info.setChapterName(tagValue.trim());
					}
					else if (tagName.equals("chapterID"))
					{
						info.setChapterId(tagValue.trim());
					}
					else if (tagName.equals("chapterSize"))
					{
						info.setSize(Integer.valueOf(tagValue.trim()));
					}
					else if (tagName.equals("chapterAbsoluteOffset"))
					{
						info.setBookOffset(Integer.valueOf(tagValue.trim()));
					}
				}
				chapterList.add(info);
			}
			return chapterList;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
	}
}
