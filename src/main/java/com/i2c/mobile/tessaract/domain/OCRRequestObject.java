/*
 * A mutable holder for the inputs to one OCR run: the image as a bitmap or a file, regexes, the
 * data path, the language, a scanner type key and an extracter. It has only getters and setters.
 * Nothing is validated, so every field stays null until a caller sets it.
 */
package com.i2c.mobile.tessaract.domain;

import android.content.Context;
import android.graphics.Bitmap;

import com.i2c.mobile.tessaract.extracter.IExtracter;

import java.io.File;

public class OCRRequestObject {
	private static final long serialVersionUID = -9115152266944861222L;

	private Context context;
	/**
	 * Both a bitmap and a file can be set at once, and this class does not decide which one is
	 * used.
	 */
	private Bitmap imageBitmap;
	private File imageFile;
	private String fileName;
	/**
	 * OCRConstants provides MICR_DEFAULT_REGEX as one pattern of this form; nothing here fills it
	 * in by default.
	 */
	private String micrRegex;
	private String ocrRegex;
	/**
	 * OCRConstants.MICR_DEFAULT_DATA_PATH is a file URI of the kind this field can hold, but it is
	 * not assigned automatically.
	 */
	private String dataPath;
	private String micrLanguage;
	private String scannerTypeKey;
	private IExtracter extracter;

	public Context getContext() {
		return context;
	}

	public String getDataPath() {
		return dataPath;
	}

	public IExtracter getExtracter() {
		return extracter;
	}

	public String getFileName() {
		return fileName;
	}

	public Bitmap getImageBitmap() {
		return imageBitmap;
	}

	public File getImageFile() {
		return imageFile;
	}

	public String getMicrLanguage()
	{
		return micrLanguage;
	}

	public String getMicrRegex() {
		return micrRegex;
	}

	public String getOcrRegex() {
		return ocrRegex;
	}

	public String getScannerTypeKey() {
		return scannerTypeKey;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setDataPath(String dataPath) {
		this.dataPath = dataPath;
	}

	public void setExtracter(IExtracter extracter) {
		this.extracter = extracter;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setImageBitmap(Bitmap imageBitmap) {
		this.imageBitmap = imageBitmap;
	}

	public void setImageFile(File imageFile) {
		this.imageFile = imageFile;
	}

	public void setMicrLanguage(String micrLanguage)
	{
		this.micrLanguage = micrLanguage;
	}

	public void setMicrRegex(String micrRegex) {
		this.micrRegex = micrRegex;
	}

	public void setOcrRegex(String ocrRegex) {
		this.ocrRegex = ocrRegex;
	}

	public void setScannerTypeKey(String scannerTypeKey) {
		this.scannerTypeKey = scannerTypeKey;
	}
}
