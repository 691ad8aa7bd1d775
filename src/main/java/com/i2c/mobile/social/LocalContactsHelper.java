/*
 * Reads a device contact's photo through the Android contacts provider, identified by contact id.
 * The full-size photo is read as a file through the display-photo path. The thumbnail is read as a
 * blob from the contact's photo row. Each decode method wraps the matching open method, and every
 * method returns null when no photo can be read.
 */
package com.i2c.mobile.social;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LocalContactsHelper
{
	private LocalContactsHelper()
	{
	}

	public static Bitmap getDisplayPhoto(Context context, long contactId)
	{
		// try-with-resources closes the stream after decoding. A null stream is skipped on close,
		// and BitmapFactory returns null for it.
		try (InputStream stream = openDisplayPhoto(context, contactId))
		{
			return BitmapFactory.decodeStream(stream);
		}
		catch (IOException e)
		{
			return null;
		}
	}

	public static Bitmap getThumbnailPhoto(Context context, long contactId)
	{
		// When openThumbnailPhoto returns null, decodeStream also returns null, so a contact
		// without a thumbnail gives a null bitmap.
		return BitmapFactory.decodeStream(openThumbnailPhoto(context, contactId));
	}

	/**
	 * Opens an InputStream for the person's high resolution (primary) photo
	 * 
	 * @param context context
	 * @return InputStream InputStream for the high resolution (primary) photo
	 */
	public static InputStream openDisplayPhoto(Context context, long contactId)
	{
		Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
		Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.DISPLAY_PHOTO);
		try
		{
			// The provider throws FileNotFoundException, a kind of IOException, when the contact
			// has no display photo; the catch below turns that into null.
			AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(photoUri, "r");
			return fd.createInputStream();
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/**
	 * Opens an InputStream for the person's thumbnail photo
	 * 
	 * @param context context
	 * @return InputStream InputStream for the thumbnail photo
	 */

	public static InputStream openThumbnailPhoto(Context context, long contactId)
	{
		Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
		Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
		// Only the PHOTO column is requested, so index 0 below refers to it.
		Cursor cursor = context.getContentResolver().query(photoUri,
				new String[] { ContactsContract.CommonDataKinds.Photo.PHOTO }, null, null, null);
		if (cursor == null)
		{
			return null;
		}
		try
		{
			// Only the first row is read. An empty result, or a null blob in that row, falls
			// through to return null.
			if (cursor.moveToFirst())
			{
				byte[] data = cursor.getBlob(0);
				if (data != null)
				{
					return new ByteArrayInputStream(data);
				}
			}
		}
		finally
		{
			// Runs on both the early return and the fall-through, so the cursor is always closed
			// once the query succeeds.
			cursor.close();
		}
		return null;
	}
}
