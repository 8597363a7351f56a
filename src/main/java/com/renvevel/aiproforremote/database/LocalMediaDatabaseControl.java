/*
 * Keeps a per-app SQLite table of local media: one row each, with a title, size, type code,
 * location, optional JPEG thumbnail blob and a thumbnail-updated flag. The location string is the
 * key for the per-item reads, updates and deletes. One instance is created lazily through the
 * nested holder class, and its constructor opens the writable database through the inner helper,
 * which creates the table on first open. Rows are added without a picture; setMediaBitmap later
 * attaches one and raises the flag, and getPicture(String) reads it back through byteToBitmap.
 */
package com.renvevel.aiproforremote.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.media.AiproMedia;
import com.renvevel.aiproforremote.media.LocalMedia;
import com.renvevel.aiproforremote.media.LocalPicture;
import com.renvevel.aiproforremote.media.NormalMedia;
import com.renvevel.aiproforremote.media.UrgencyMedia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Set;

public class LocalMediaDatabaseControl
{
	void Logd(String s)
	{
		Application.Logd(TAG, s);
	}

	public static final String TAG = "Aipro-LocalMediaDatabaseControl";
	/**
	 * Runs once, when the holder class is first loaded. Opening the writable database here
	 * triggers the helper's onCreate if the database does not exist yet.
	 */
	private LocalMediaDatabaseControl()
	{
		mDb = new LocalMediabaseHelper(Application.getInstance(), LOCALMEDIA_DATABASE_NAME).getWritableDatabase();
	}

	/**
	 * Inserts a new row even when one with the same location already exists, since the table has
	 * no unique key. The picture and flag columns stay empty until setMediaBitmap or
	 * setMediaBitmapUpdate is called.
	 */
	public synchronized void addMedia(LocalMedia localmedia,int type)
	{
		ContentValues values=new ContentValues();
		values.put(TITLE, localmedia.getTitle());
		values.put(LOCATION, localmedia.getLocation());
		values.put(SIZE, localmedia.getSize());
		values.put(TYPE, type);
		mDb.insert(LOCALMEDIA_TABLE_NAME, null, values);
	}
	/**
	 * Encodes the bitmap as JPEG at quality 90 and stores it, together with flag 1, in every row
	 * whose location matches. A null bitmap or an unknown location changes nothing.
	 */
	public synchronized void setMediaBitmap( Bitmap bp,String location)
	{
		if(bp!=null)
		{
			ContentValues values=new ContentValues();
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			bp.compress(Bitmap.CompressFormat.JPEG, 90, os);
			values.put(PICTURE, os.toByteArray());
			values.put(ISUPDATAPIC,1);

			mDb.update(LOCALMEDIA_TABLE_NAME, values, LOCATION +" =? ",new String[]{location});
		}
	}


	/**
	 * Raises the flag without touching the stored picture.
	 */
	public synchronized void setMediaBitmapUpdate(String location)
	{
		ContentValues values=new ContentValues();
		values.put(ISUPDATAPIC,1);

		mDb.update(LOCALMEDIA_TABLE_NAME, values, LOCATION +" =? ",new String[]{location});
	}

	/**
	 * Reads the flag of the first row for the location and returns true only when the value is
	 * exactly 1. When no row matches, flag stays 0 and the result is false.
	 */
	public synchronized boolean getMediaBitmapUpdate(String location)
	{
		Cursor cursor=mDb.query(LOCALMEDIA_TABLE_NAME, new String[]{ISUPDATAPIC}, "location=?",new String[]{location}, null, null, null);
		int flag=0;
		if (cursor.moveToFirst())
			flag=cursor.getInt(0);

		cursor.close();
		if(flag==1)
			return true;
		return false;
	}

	/**
	 * Returns the thumbnail of the first matching row, or null when no row matches or the blob is
	 * under 2 bytes or 500000 bytes or more. For example, a 600000-byte blob yields null without
	 * being decoded.
	 */
	public synchronized  Bitmap getPicture(String location )
	{
		Bitmap bp=null;

		Cursor cursor=mDb.query(LOCALMEDIA_TABLE_NAME, new String[]{PICTURE}, "location=?",new String[]{location}, null, null, null);

		if (cursor.moveToFirst())
		{
			byte [] data=cursor.getBlob(0);

			if(data!=null&&data.length>1&&data.length<500000)
				bp=byteToBitmap(data);
		}

		cursor.close();
		return bp;
	}

	/**
	 * Decodes at full resolution because inSampleSize is 1. The soft reference is dereferenced at
	 * once, so the caller gets the decoded bitmap, or null when BitmapFactory cannot decode the
	 * bytes.
	 */
	public static Bitmap byteToBitmap(byte[] imgByte) {

		InputStream input = null;
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inSampleSize =1;

		input = new ByteArrayInputStream(imgByte);
		SoftReference softRef = new SoftReference(BitmapFactory.decodeStream(input, null, options));
		bitmap = (Bitmap) softRef.get();

		try {
			if (input != null)
			{
				input.close();
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return bitmap;

	}
	public synchronized void removeMedia(String location )
	{
		String[] whereArg={location};
		mDb.delete(LOCALMEDIA_TABLE_NAME, "location=?",whereArg);

	}


	/**
	 * All deletes run in one transaction. If any delete throws, setTransactionSuccessful is
	 * skipped and endTransaction rolls every deletion back; an empty set commits nothing.
	 */
	public synchronized void removeMedia(Set<String> localmedialocation)
	{
		mDb.beginTransaction();
		try
		{
			for(String location :localmedialocation)
			{
				mDb.delete(LOCALMEDIA_TABLE_NAME, "location=?", new String[]{location});
			}
			mDb.setTransactionSuccessful();
		}finally
		{
			mDb.endTransaction();
		}
	}
	/**
	 * Deletes every row but keeps the table.
	 */
	public synchronized void clearMedia()
	{
		mDb.delete(LOCALMEDIA_TABLE_NAME, null, null);
	}

	/**
	 * Database handle used by every method here and closed by the helper's close.
	 */
	SQLiteDatabase mDb;
	public static final String LOCALMEDIA_TABLE_NAME="localmedia";
	public static final String PICTURE="picture";
	public static final String TITLE="title";
	public static final String SIZE="size";
	public static final String TYPE="type";
	public static final String LOCATION="location";
	public static final String ISUPDATAPIC="isupdatepic";
	public static final int VERSION=1;
	public static final String LOCALMEDIA_DATABASE_NAME="LocalMediaDatabase";

	/**
	 * Codes stored in the type column; getPicture() treats codes above 1 as pictures.
	 */
	public static final int MEDIA_TYPE_VIDEO_NORMAL = 0;
	public static final int MEDIA_TYPE_VIDEO_URGENCY = 1;
	public static final int MEDIA_TYPE_PICTURE_NORMAL = 2;
	public static final int MEDIA_TYPE_PICTURE_URGENCY = 3;
	/**
	 * An inner class rather than a static one, so close can reach the outer mDb. The two-argument
	 * constructor, the one used here, fixes the schema version to VERSION.
	 */
	public class LocalMediabaseHelper extends SQLiteOpenHelper
	{
		public LocalMediabaseHelper(Context context, String name,
									SQLiteDatabase.CursorFactory factory, int version,
									DatabaseErrorHandler errorHandler)
		{
			super(context, name, factory, version, errorHandler);
		}

		public LocalMediabaseHelper(Context context, String name,
									SQLiteDatabase.CursorFactory factory, int version)
		{
			super(context, name, factory, version);
		}

		public LocalMediabaseHelper(Context context, String name, int version)
		{
			super(context, name, null, version);
		}

		public LocalMediabaseHelper(Context context, String name)
		{
			super(context, name, null, VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// Column order matters because getPicture() reads all columns by position: title 0,
			// size 1, picture 2, type 3, location 4, flag 5.
			String sql="create table "+LOCALMEDIA_TABLE_NAME+"("+TITLE+" VARCHAR(200), "+SIZE +" VARCHAR(200), "+PICTURE+" BLOB, "+TYPE+" INT, "+LOCATION+" VARCHAR(200), " + ISUPDATAPIC +" INT)";
			db.execSQL(sql);
		}

		/**
		 * Nothing is migrated here, so raising VERSION would leave the existing table unchanged.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
		}

		@Override
		public synchronized void close()
		{
			mDb.close();
			super.close();
		}
	}

	/**
	 * The holder idiom defers construction to the first call.
	 */
	public static LocalMediaDatabaseControl getInstance()
	{
		return LocalMediaDatabaseControlProduce.instance;
	}

    /**
     * Selects rows with type above 1 and maps code 2 to NormalMedia and code 3 to UrgencyMedia,
     * keyed by location. The bound text "1" is compared as a number against the INT column, so
     * only codes 2 and 3 come back. A later row with the same location replaces an earlier one in
     * the map.
     */
    public  HashMap<String, AiproMedia> getPicture()
    {
    	 String[] whereArg={ "1"};
    	Cursor cursor=mDb.query(LOCALMEDIA_TABLE_NAME , null, "type>?",whereArg, null, null, null,null);
    	LocalPicture localpicture=null;
		AiproMedia media=null;
		HashMap<String, AiproMedia> medialist = new HashMap<String, AiproMedia>();
    	while(cursor.moveToNext())
    	{
    		// Positions 0, 1 and 4 are title, size and location in the order set by onCreate.
    		localpicture =new LocalPicture(cursor.getString(0), cursor.getString(1), cursor.getString(4));

    		switch (cursor.getInt(3)) {
			case LocalMediaDatabaseControl.MEDIA_TYPE_VIDEO_NORMAL:
				break;
			case LocalMediaDatabaseControl.MEDIA_TYPE_VIDEO_URGENCY:
				break;
			case LocalMediaDatabaseControl.MEDIA_TYPE_PICTURE_NORMAL:
				media = new NormalMedia(localpicture);
				medialist.put(localpicture.getLocation(), media);
				break;
			case LocalMediaDatabaseControl.MEDIA_TYPE_PICTURE_URGENCY:
				media = new UrgencyMedia(localpicture);
				medialist.put(localpicture.getLocation(), media);
				break;
			default:
				break;
			}
    	}
    	cursor.close();
    	return medialist;
    }

	static class LocalMediaDatabaseControlProduce
	{
		static LocalMediaDatabaseControl instance=new LocalMediaDatabaseControl();
	}
}
