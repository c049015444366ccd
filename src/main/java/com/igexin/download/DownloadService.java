/*
 * Keeps an in-memory list of DownloadInfo objects in step with rows of the Downloads content
 * provider and decides, row by row, whether to start a DownloadThread. The add, update and remove
 * methods index the shared downloads list by position, so callers must pass positions matching its
 * current order. Starting needs network use, Wi-Fi when mData9 is "wifi", the row's own readiness
 * and a provider count of status-192 rows below the limit; status changes are written back to the
 * provider.
 */
package com.igexin.download;

import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class DownloadService extends Service
{
	  static boolean sMaxActiveDownloads = false;
	  private DownloadObserver observer;
	  /**
	   * Raw list of DownloadInfo, indexed by the positions the add, update and remove methods
	   * receive.
	   */
	  ArrayList downloads;
	  /**
	   * Scratch buffers reused by getStringColumn so unchanged text columns are compared without
	   * allocating a String.
	   */
	  CharArrayBuffer compareBuffer;
	  CharArrayBuffer valueBuffer;
	  DownloadNotifier notifier;
	  Object mediaScanner;

	  boolean scanning;                 
	  boolean scanRequested;
	  ScanThread scanThread;

	  /**
	   * Returns -1 for a completed download, 0 for ready now, else milliseconds until restartTime;
	   * only status 193 with at least one failure waits. Example: restartTime 5000 and now 3000
	   * give 2000, now 6000 gives 0.
	   */
	  private long getRestartDelay(int position, long now)
	  {
	    DownloadInfo downloadInfo = (DownloadInfo)this.downloads.get(position);
	    if(Downloads.isStatusCompleted(downloadInfo.mStatus)){
	        return -1L;
	    }
	    else if (downloadInfo.mStatus != 193) {
	        return 0L;
	    }
	    else if (downloadInfo.mNumFailed == 0) {
	        return 0L;
	    }
	    else
	    {
	      long delay = downloadInfo.restartTime();
	      if (delay <= now)
	      {
	        return 0L;
	      }
	      else
	        return delay - now;
	    }
	}

	  /**
	   * Hands back oldValue itself when the cursor text is identical, so repeated refreshes do not
	   * allocate; a null oldValue or a length mismatch reads a fresh String.
	   */
	  private String getStringColumn(String oldValue, Cursor c, String column)
	  {
	    int index = c.getColumnIndexOrThrow(column);
	    String newValue = null;
	    if (oldValue == null)
	    {
	      newValue = c.getString(index);
	    }
	    else
	    {
	      if (this.valueBuffer == null)
	      {
	        this.valueBuffer = new CharArrayBuffer(128);
	      }
	      c.copyStringToBuffer(index, this.valueBuffer);
	      
	      int sizeOfBuffer = this.valueBuffer.sizeCopied;
	      
	      if (sizeOfBuffer == oldValue.length())
	      {
	        if ((this.compareBuffer == null) || (this.compareBuffer.sizeCopied < sizeOfBuffer))
	        {
	          this.compareBuffer = new CharArrayBuffer(sizeOfBuffer);
	        }
		     char[] oldArray = this.compareBuffer.data;
		     char[] newArray = this.valueBuffer.data;
		     oldValue.getChars(0, sizeOfBuffer, oldArray, 0);
	      	
	        // Compares from the last char backwards: old "abc" against "abd" differs at index 2
	        // and yields new "abd", while "abc" against "abc" reaches j = -1 and returns oldValue.
	        for (int j = sizeOfBuffer - 1;; j--)
	        {
	          if (j >= 0)
	          {
	            if (oldArray[j] != newArray[j]) {
	                newValue = new String(newArray, 0, sizeOfBuffer);
	                break;
	            }
	            else
		            continue;
	          }
	          else
	          {
	            newValue = oldValue;
	            break;
	          }
	        }
	      }
	      else {
		      newValue = c.getString(index);
	      }
	    }
	    return newValue;
	  }

	  /**
	   * Sets scanRequested under the service lock on every call, but creates and starts a
	   * ScanThread only when scanThread is null, so calls while one is held start nothing new.
	   */
	  final void requestScan()
	  {
	    synchronized (this)
	    {
	      this.scanRequested = true;
	      if (this.scanThread == null)
	      {
	        this.scanThread = new ScanThread(this);
	        this.scanThread.start();
	      }
	    }
	  }

	  /**
	   * Builds a DownloadInfo from every column of the cursor's current row, inserts it at
	   * position, then may start it; the method column packs two numbers, its low 28 bits and its
	   * value shifted right by 28.
	   */
	  final void addDownload(Cursor cursor, int position, boolean hasNetwork, boolean roam, long now)
	  {
	    int colid = cursor.getColumnIndexOrThrow("status");
	    int coln = cursor.getColumnIndexOrThrow("numfailed");
	    int method = cursor.getInt(cursor.getColumnIndexOrThrow("method"));
	    DownloadInfo info = new DownloadInfo(cursor.getInt(cursor.getColumnIndexOrThrow("_id")), 
	      cursor.getString(cursor.getColumnIndexOrThrow("uri")), 
	      1 == cursor.getInt(cursor.getColumnIndexOrThrow("no_integrity")), 
	      cursor.getString(cursor.getColumnIndexOrThrow("hint")), 
	      cursor.getString(cursor.getColumnIndexOrThrow("_data")), 
	      cursor.getString(cursor.getColumnIndexOrThrow("mimetype")), 
	      cursor.getInt(cursor.getColumnIndexOrThrow("destination")), 
	      cursor.getInt(cursor.getColumnIndexOrThrow("visibility")), 
	      cursor.getInt(cursor.getColumnIndexOrThrow("control")), 
	      cursor.getInt(colid), 
	      cursor.getInt(coln), 
	      method & 0xFFFFFFF, 
	      method >> 28, 
	      cursor.getLong(cursor.getColumnIndexOrThrow("lastmod")), 
	      cursor.getLong(cursor.getColumnIndexOrThrow("createmod")), 
	      cursor.getString(cursor.getColumnIndexOrThrow("extras")), 
	      cursor.getString(cursor.getColumnIndexOrThrow("cookiedata")), 
	      cursor.getString(cursor.getColumnIndexOrThrow("useragent")), 
	      cursor.getString(cursor.getColumnIndexOrThrow("referer")), 
	      cursor.getInt(cursor.getColumnIndexOrThrow("total_bytes")), 
	      cursor.getInt(cursor.getColumnIndexOrThrow("current_bytes")), 
	      cursor.getString(cursor.getColumnIndexOrThrow("etag")), 
	      cursor.getString(cursor.getColumnIndexOrThrow("data_1")), 
	      cursor.getString(cursor.getColumnIndexOrThrow("data_2")), 
	      cursor.getString(cursor.getColumnIndexOrThrow("data_3")), 
	      cursor.getString(cursor.getColumnIndexOrThrow("data_4")), 
	      cursor.getString(cursor.getColumnIndexOrThrow("data_5")), 
	      cursor.getString(cursor.getColumnIndexOrThrow("data_6")), 
	      cursor.getString(cursor.getColumnIndexOrThrow("data_7")), 
	      cursor.getString(cursor.getColumnIndexOrThrow("data_8")), 
	      cursor.getString(cursor.getColumnIndexOrThrow("data_9")), 
	      cursor.getLong(cursor.getColumnIndexOrThrow("data_10")), 
	      cursor.getInt(cursor.getColumnIndexOrThrow("iswebicon")), 
	      1 == cursor.getInt(cursor.getColumnIndexOrThrow("scanned")));
	    this.downloads.add(position, info);
	    // A row whose mData9 equals "wifi" starts only while Wi-Fi is connected; other rows need
	    // only canUseNetwork.
	    if ((info.canUseNetwork(hasNetwork, roam)) && (!("wifi".equals(info.mData9)) || (NetworkUtils.isWifiConnected(this))))
	    {
	        if (info.isReadyToStart(now)) {
		      if (isUnderActiveLimit(SdkDownLoader.maxActiveDownloads)) {
			      if (!info.mHasActiveThread)
			      {
			        if (info.mStatus != 192)
			        {
			          // Writing status 192 to the provider before the thread starts makes the next
			          // isUnderActiveLimit call count this download.
			          info.mStatus = 192;
			          ContentValues contentValues = new ContentValues();
			          contentValues.put("status", Integer.valueOf(info.mStatus));
			          getContentResolver().update(ContentUris.withAppendedId(Downloads.CONTENT_URI, info.mId), contentValues, null, null);
			        }
			        DownloadThread downloadThread = new DownloadThread(this, info);
			        // Set before start so a later add or update pass does not start a second
			        // thread for the same info.
			        info.mHasActiveThread = true;
			        downloadThread.start();
			        info.mNotice = false;
			      }
		      }
		      else if (info.mStatus != 190) {
		        info.mStatus = 190;
		        ContentValues contentValues2 = new ContentValues();
		        contentValues2.put("status", Integer.valueOf(info.mStatus));
		        getContentResolver().update(ContentUris.withAppendedId(Downloads.CONTENT_URI, info.mId), contentValues2, null, null);
		      }
	      }
        }
	  }

	  /**
	   * Counts provider rows with status 192; example: limit 3 with 2 such rows gives true, with 3
	   * gives false. A null cursor or a limit of 0 gives false, so nothing starts.
	   */
	  private boolean isUnderActiveLimit(int limit)
	  {
	    boolean res = false;
	    Cursor cursor = getContentResolver().query(Downloads.CONTENT_URI, new String[] { "_id" }, "status == '192'", null, null);
	    if (cursor != null) {
	        res = cursor.getCount() < limit;
	        cursor.close();
	    }
	    return res;
	  }

	  /**
	   * Calls scanFile(path, mimeType) by reflection on mediaScanner under the service lock; a
	   * null mediaScanner or any exception gives false and leaves the row unmarked. On success the
	   * info is marked scanned and, for a non-null cursor, the row named by its _id gets scanned =
	   * 1.
	   */
	  private boolean scanMediaFile(Cursor cursor, int position)
	  {
          DownloadInfo info = (DownloadInfo)this.downloads.get(position);
          synchronized (this)
	      {
	        if (this.mediaScanner != null)
	        {
	          try
	          {
				  // scanFile(path, mimeType) is invoked reflectively on the scanner object
				  Class sc = this.mediaScanner.getClass();
				  Method scanFile = sc.getMethod("scanFile", String.class, String.class);
				  scanFile.invoke(this.mediaScanner, info.mFileName, info.mMimeType);
				  info.mMediaScanned = true;
	            if (cursor != null)
	            {
	              ContentValues values = new ContentValues();
	              values.put("scanned", Integer.valueOf(1));
	              long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
	              Uri uri = ContentUris.withAppendedId(Downloads.CONTENT_URI, id);
	              getContentResolver().update(uri, values, null, null);
	            }
	            return true;
	          }
	          catch (SecurityException e)
	          {
	          }
	          catch (NoSuchMethodException e)
	          {
	          }
	          catch (IllegalArgumentException e)
	          {
	          }
	          catch (IllegalAccessException e)
	          {
	          }
	          catch (InvocationTargetException e)
	          {
	          }
	          catch (Exception e)
	          {
	          }
	        }
	      }
	      return false;
	  }

	  private boolean shouldScanMimeType(String mimeType)
	  {
          return true;
	  }

	  /**
	   * Status 192 is only changed to 490 in memory and the file is kept; otherwise a file with
	   * nonzero destination and a known name is deleted. Either way the entry leaves the list,
	   * shifting later positions down by one.
	   */
	  final void removeDownload(int position)
	  {
	    DownloadInfo info = (DownloadInfo)this.downloads.get(position);
	    if (info.mStatus == 192) {
	        info.mStatus = 490;
	    }
	    else if ((info.mDestination != 0) && (info.mFileName != null)) {
		    File file = new File(info.mFileName);
		    file.delete();
	    }
	    this.downloads.remove(position);
	}

	  /**
	   * Refreshes the info at position from the cursor row, reusing unchanged strings, then
	   * applies addDownload's start rules with isReadyToRestart; here status 192 is written even
	   * when already set.
	   */
	  final void updateDownload(Cursor cursor, int position, boolean hasNetwork, boolean roam, long now)
	  {
		DownloadInfo info = (DownloadInfo)this.downloads.get(position);
		int colid = cursor.getColumnIndexOrThrow("status");
		int coln = cursor.getColumnIndexOrThrow("numfailed");
		int tmp = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
		info.mId = tmp;
		
		info.mUri = getStringColumn(info.mUri, cursor, "uri");
		
		info.mNoIntegrity = (1 == cursor.getInt(cursor.getColumnIndexOrThrow("no_integrity")));
		
		info.mHint = getStringColumn(info.mHint, cursor, "hint");
		
		info.mFileName = getStringColumn(info.mFileName, cursor, "_data");
		
		info.mMimeType = getStringColumn(info.mMimeType, cursor, "mimetype");
		
		 int value = cursor.getInt(cursor.getColumnIndexOrThrow("destination"));
		 info.mDestination = value;
		 
		 value = cursor.getInt(cursor.getColumnIndexOrThrow("visibility"));
		 info.mVisibility = value;
		 
		 // Written under the info's own lock so code synchronizing on the same info reads a
		 // settled control value.
		 synchronized (info)
		 {
		   value = cursor.getInt(cursor.getColumnIndexOrThrow("control"));
		   info.mControl = value;
		 }
		 
		 value = cursor.getInt(colid);
		 info.mStatus = value;
		 
		 value = cursor.getInt(coln);
		 info.mNumFailed = value;
		 
		 // Example: method (2 << 28) | 30 = 536870942 gives mRetryAfter 30 and mRedirectCount 2.
		 int tmp2 = cursor.getInt(cursor.getColumnIndexOrThrow("method"));
		 value = tmp2 & 0xFFFFFFF;
		 info.mRetryAfter = value;
		 
		 value = tmp2 >> 28;
		 info.mRedirectCount = value;
		 
		 long tmp3 = cursor.getLong(cursor.getColumnIndexOrThrow("lastmod"));
		 info.mLastMod = tmp3;
		 
		 tmp3 = cursor.getLong(cursor.getColumnIndexOrThrow("createmod"));
		 info.mCreateMod = tmp3;
		 
		 info.mCookies = getStringColumn(info.mCookies, cursor, "cookiedata");
		 
		 info.mExtras = getStringColumn(info.mExtras, cursor, "extras");
		 
		 info.mUserAgent = getStringColumn(info.mUserAgent, cursor, "useragent");
		 
		 info.mReferer = getStringColumn(info.mReferer, cursor, "referer");
		 
		 value = cursor.getInt(cursor.getColumnIndexOrThrow("total_bytes"));
		 info.mTotalBytes = value;
		 
		 value = cursor.getInt(cursor.getColumnIndexOrThrow("current_bytes"));
		 info.mCurrentBytes = value;
		 
		 info.mETag = getStringColumn(info.mETag, cursor, "etag");
		 
		 if ((info.canUseNetwork(hasNetwork, roam)) && (!("wifi".equals(info.mData9)) || (NetworkUtils.isWifiConnected(this)))){
	        if (info.isReadyToRestart(now)) {
			      if (isUnderActiveLimit(SdkDownLoader.maxActiveDownloads))
					{
					  if (!info.mHasActiveThread)
					  {
					    info.mStatus = 192;
					    ContentValues values = new ContentValues();
					    values.put("status", Integer.valueOf(info.mStatus));
					    getContentResolver().update(ContentUris.withAppendedId(Downloads.CONTENT_URI, info.mId), values, null, null);
					    DownloadThread downloadThread = new DownloadThread(this, info);
					    info.mHasActiveThread = true;
					    downloadThread.start();
					    info.mNotice = false;
					  }
					}
					else if (info.mStatus != 190) {
					      info.mStatus = 190;
					      ContentValues values2 = new ContentValues();
					      values2.put("status", Integer.valueOf(info.mStatus));
					      getContentResolver().update(ContentUris.withAppendedId(Downloads.CONTENT_URI, info.mId), values2, null, null);
					    }
	        }
		 }
	  }

	  final boolean isMediaScannerAvailable()
	  {
	    return this.mediaScanner != null;
	  }

	  final boolean hasCompletionNotification2(int position)
	  {
	    return ((DownloadInfo)this.downloads.get(position)).hasCompletionNotification();
	  }

	  /**
	   * True only for an unscanned row with destination 0, a success status and a MIME type that
	   * shouldScanMimeType rejects.
	   */
	  final boolean needsMediaScan(int position)
	  {
	    DownloadInfo downloadInfo = (DownloadInfo)this.downloads.get(position);
	    if ((!downloadInfo.mMediaScanned) && (downloadInfo.mDestination == 0)){
	    	if (Downloads.isStatusSuccess(downloadInfo.mStatus)) {
		        if(!this.shouldScanMimeType(downloadInfo.mMimeType))
			        return true;
	    	}
	    }
	    return false;
	  }

	  /**
	   * Binding is refused; the service runs only through start requests.
	   */
	  public IBinder onBind(Intent intent)
	  {
		  throw new UnsupportedOperationException("Cannot bind to Download Manager Service");
	  }

/**
 * Starts with a plain ArrayList and swaps in the list from Lists.newArrayList when that class
 * loads by reflection; if any listed exception occurs the plain list stays.
 */
public void onCreate()
{
    super.onCreate();
    downloads = new ArrayList();
    try {
        Class sc = Class.forName("com.google.android.collect.Lists");
        Method newList = sc.getMethod("newArrayList");
        downloads = (ArrayList) newList.invoke(null);
    } catch (ClassNotFoundException e) {
    } catch (SecurityException e) {        
    } catch (NoSuchMethodException e) {
    } catch (IllegalArgumentException e) {
    } catch (IllegalAccessException e) {
    } catch (InvocationTargetException e) {
    }
    // arrange the observer of download database
    this.observer = new DownloadObserver(this);
    // notifyForDescendants is true, so changes to any row URI under CONTENT_URI reach the
    // observer.
    getContentResolver().registerContentObserver(Downloads.CONTENT_URI, true, observer);
    mediaScanner = null;
    scanning = false;
    notifier = new DownloadNotifier(this);
  }

  public void onDestroy()
  {
	    // Undoes the onCreate registration so the observer does not outlive the service.
	    getContentResolver().unregisterContentObserver(this.observer);
	    super.onDestroy();
  }

  public void onStart(Intent intent, int id)
  {
	  super.onStart(intent, id);
	  // Every start command calls requestScan, which starts a ScanThread when none is held.
	  this.requestScan();
  }
}
