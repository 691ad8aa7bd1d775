/*
 * Keeps a local configuration SQLite database in two private folders, Current and BackUp, and
 * refreshes it from the server. fetchDownloadConfig is the only entry point. It seeds both folders
 * from the bundled asset on first run, then requests a package named after the current file. It
 * writes and unzips the reply, checks it through DatabaseHandler, copies the old Current file into
 * BackUp, and copies the new file into Current. Failures fall back to copying BackUp into Current,
 * and a backup that fails its check falls back to the asset. Outcomes reach the caller only
 * through DownloadConfigInterface.
 */
package com.i2c.mobile.DonwloadConfig;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.i2c.mobile.R;
import com.i2c.mobile.base.databases.DatabaseHandler;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadConfig {
    private static final String DEFAULT_FILE_NAME_SEPARATOR = "_";
    private static final String DEFAULT_FILE_PATH_SEPARATOR = "/";
    private static final String LOCAL_DB__DATE_TIME_FORMAT = "MMddyyyy";
    private static final String DATA_BASE_FILE_NAME = "MCPCreditConfig";
    private static final String PACKAGE_ID_KEY = "packageId";
    private static final String CURRENT_DB_FOLDER_NAME = "Current";
    private static final String BACKUP_DB_FOLDER_NAME = "BackUp";
    /**
     * Response code in a JSON reply that makes the client return to its backed-up database.
     */
    private static final String RESPONSE_CODE_REVERT = "RD";


    private final Context context;
    private final String currentFolderPath;
    private final String backUpFolderPath;
    private final String internalStoragePath;
    private final String defaultFileName;
    private final DownloadConfigInterface downloadConfigInterface;
    /**
     * Bytes written across every download by this instance; it is never reset, so progress reports
     * are cumulative.
     */
    private double progressCount;
    /**
     * Stored package id, or "0" when none is saved; replaced by the id parsed from a downloaded
     * archive's name.
     */
    private String packageId;
    /**
     * Holds the archive name taken from the header, then the same name without .zip once unZipFile
     * runs.
     */
    private String serverFileName;

    public DownloadConfig(Context ctx, DownloadConfigInterface downloadConfigInterface) {
        this.context = ctx;
        this.downloadConfigInterface = downloadConfigInterface;
        packageId = BaseMethods.readFromStorage(ctx, PACKAGE_ID_KEY);
        if (BaseMethods.isNullOrEmptyString(packageId)) {
            packageId = "0";
        }
        // Example: app id ABC and stored package 7 give db_abc_<MMddyyyy>_7. This name is both the
        // request id and the file name used when seeding from the asset.
        defaultFileName = "db" + DEFAULT_FILE_NAME_SEPARATOR + ctx.getResources().getString(R.string.app_id).toLowerCase(BaseConstants.Values.LOCALE) + DEFAULT_FILE_NAME_SEPARATOR + getCurrentDate() + DEFAULT_FILE_NAME_SEPARATOR + packageId;
        // Cuts the files-dir path at /files and appends app_Current, matching the folder
        // Context.getDir creates; for example, /data/data/pkg/files becomes
        // /data/data/pkg/app_Current/.
        currentFolderPath = ctx.getFilesDir().getPath().substring(0, context.getFilesDir().getPath().
                indexOf("/files")) + "/app_" + CURRENT_DB_FOLDER_NAME + DEFAULT_FILE_PATH_SEPARATOR;
        backUpFolderPath = ctx.getFilesDir().getPath().substring(0, context.getFilesDir().getPath().
                indexOf("/files")) + "/app_" + BACKUP_DB_FOLDER_NAME + DEFAULT_FILE_PATH_SEPARATOR;
        // Downloaded archives and their extracted files land here before being copied into
        // Current.
        internalStoragePath = ctx.getFilesDir().getPath() + DEFAULT_FILE_PATH_SEPARATOR;

    }

    private String getCurrentDate() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(LOCAL_DB__DATE_TIME_FORMAT, BaseConstants.Values.LOCALE);

        return sdf.format(date);
    }

    /**
     * Concatenates each char's decimal code with no separator, so abc becomes 979899.
     */
    private static String convertToASCII(String value) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            sb.append((int) value.charAt(i));
        }
        return sb.toString();
    }

    /**
     * Lower-cases chars at even indexes and upper-cases those at odd indexes: abc becomes aBc.
     */
    private static String convertCase(String value) {
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < value.length(); index++) {
            if (index % 2 == 0) {
                sb.append(Character.toLowerCase(value.charAt(index)));
            } else {
                sb.append(Character.toUpperCase(value.charAt(index)));
            }
        }
        return sb.toString();
    }

    /**
     * Archive password: $ + the reversed alternating-case id + _ + the id's char codes + _ + the
     * package id + ^. For id abc and package 7 this gives $cBa_979899_7^.
     */
    private char[] generatePassword(String id, String packageId) {
        String convertedCase = convertCase(id);
        String result = "$" + StringUtils.reverse(convertedCase) + "_" + convertToASCII(id) + "_" + packageId + "^";
        return result.toCharArray();
    }

    /**
     * Returns the first entry the folder lists, or an empty string when the folder cannot be
     * listed; callers rely on Current and BackUp each holding a single database file.
     */
    private String getFileNameInDirectory(String path) {
        File directory = new File(path);
        String[] files = directory.list();
        String fileName = "";
        if (files != null) {
            fileName = files[0];
        }
        return fileName;
    }

    /**
     * Deletes each direct child; a folder that cannot be listed is left alone.
     */
    private void deleteFilesFromFolder(String path) {
        File dir = new File(path);
        String[] children = dir.list();
        if (children != null) {
            for (String child : children) {
                new File(dir, child).delete();
            }
        }
    }

    /**
     * Copies rather than moves. The output folder is emptied first so it ends up holding only this
     * file, the source stays in place, and any I/O error triggers a restore from BackUp.
     */
    private void moveFile(String inputPath, String inputFile, String outputPath) {
        InputStream in;
        OutputStream out;
        try {
            deleteFilesFromFolder(outputPath);
            in = new FileInputStream(inputPath + inputFile);
            out = new FileOutputStream(outputPath + inputFile);

            byte[] buffer = new byte[in.available()];
            int read = in.read(buffer);
            while (read != -1) {
                out.write(buffer, 0, read);
                read = in.read(buffer);
            }
            in.close();

            out.flush();
            out.close();
        }  catch (IOException e) {
            restoreBackupFile();

        }

    }

    /**
     * Seeds both Current and BackUp with the bundled asset under defaultFileName, writing each
     * chunk to both streams. Errors are only logged, leaving whatever was already written.
     */
    private void copyLocalDbToInternalStorage() {
        try {
            InputStream in;
            OutputStream out1;
            OutputStream out2;
            final File currentDatabaseFile = new File(currentFolderPath + defaultFileName);
            final File backUpDatabaseFile = new File(backUpFolderPath + defaultFileName);
            currentDatabaseFile.createNewFile();
            in = context.getAssets().open(DATA_BASE_FILE_NAME);
            out1 = new FileOutputStream(currentDatabaseFile);
            out2 = new FileOutputStream(backUpDatabaseFile);

            byte[] buffer = new byte[in.available()];
            int read = in.read(buffer);
            while (read != -1) {
                out1.write(buffer, 0, read);
                out2.write(buffer, 0, read);
                read = in.read(buffer);
            }
            out1.flush();
            out1.close();
            out2.flush();
            out2.close();

        } catch (IOException e) {
            BaseMethods.debugLogE(DownloadConfig.class.getSimpleName(), e.getMessage());

        }

    }

    /**
     * Empties Current and copies the single BackUp file into it under the same name, then checks
     * the backup. If that check fails or any I/O fails, both folders are reseeded from the asset.
     */
    private void restoreBackupFile() {
        InputStream in;
        OutputStream out1;
        try {
            deleteFilesFromFolder(currentFolderPath);
            in = new FileInputStream(backUpFolderPath + getFileNameInDirectory(backUpFolderPath));
            out1 = new FileOutputStream(currentFolderPath + getFileNameInDirectory(backUpFolderPath));
            byte[] buffer = new byte[in.available()];
            int read = in.read(buffer);
            while (read != -1) {
                out1.write(buffer, 0, read);
                read = in.read(buffer);
            }
            in.close();

            out1.flush();
            out1.close();


            if (!verifyLocalDb(backUpFolderPath, getFileNameInDirectory(backUpFolderPath))) {
                copyLocalDbToInternalStorage();
            }
        }  catch (IOException e) {
            copyLocalDbToInternalStorage();
        }
    }

    /**
     * Opens the file read-only without localized collators and lets DatabaseHandler judge its
     * contents; a file SQLite cannot open counts as invalid instead of throwing.
     */
    private Boolean verifyLocalDb(String path, String defaultFileName) {
        try {
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(path + "/" + defaultFileName,
                    null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
            DatabaseHandler databaseHandler = new DatabaseHandler(context);
            return databaseHandler.verifyDownloadedDb(sqLiteDatabase);

        } catch (SQLiteException sqLiteException) {
            return false;
        }
    }

    /**
     * Expects names of the form a_b_c_package.zip. For db_app_x_12.zip the stem is db_app_x_12 and
     * the package id is 12, which is saved so later requests and passwords use it.
     */
    private void unZipFile(String zipFileName) {
        try {
            serverFileName = zipFileName.substring(0, zipFileName.indexOf(".zip"));
            packageId = serverFileName.split(DEFAULT_FILE_NAME_SEPARATOR)[3];
            BaseMethods.writeToStorage(context, PACKAGE_ID_KEY, packageId);
            File[] files = context.getFilesDir().listFiles();
            if (files != null && files.length > 0) {
                // Removes any file already carrying the stem name before extraction writes over
                // it.
                context.deleteFile(serverFileName);
            }
            File file = new File(internalStoragePath + zipFileName);
            ZipFile zipFile = new ZipFile(file);
            if (zipFile.isEncrypted()) {
                // The password depends on the package id just parsed from the archive name.
                zipFile.setPassword(generatePassword(context.getResources().getString(R.string.app_id), packageId));
            }
            zipFile.extractAll(internalStoragePath);
            // Only the archive is deleted; the extracted files stay in the files folder for
            // verifyLocalDb to check.
            context.deleteFile(zipFileName);
        } catch (ZipException e) {
            restoreBackupFile();

        }
    }

    /**
     * Streams the body into a private file, replacing any earlier file of that name. The buffer is
     * at least 8192 bytes, and after each chunk the running total is passed to onProgressChange.
     * An I/O error restores Current from BackUp.
     */
    private void writeZipFileOnInternalStorage(InputStream is, String fileName) {
        try {

            FileOutputStream fos;
            int availableBytes = is.available();
            File[] files = context.getFilesDir().listFiles();
            if (files != null && files.length > 0) {
                context.deleteFile(fileName);
            }
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            byte[] buffer = new byte[Math.max(availableBytes, 8192)];

            int read = is.read(buffer);
            while (read != -1) {
                fos.write(buffer, 0, read);
                progressCount = progressCount + read;
                read = is.read(buffer);
                if (downloadConfigInterface != null) {
                    downloadConfigInterface.onProgressChange((int) progressCount);
                }
            }
            fos.close();

            fos.flush();

        } catch (IOException e) {
            restoreBackupFile();

        }
    }

    /**
     * Takes everything after the first = and keeps only the last path part, so
     * filename=../tmp/db.zip yields db.zip. An empty, . or .. result falls back to
     * defaultFileName.
     */
    private String getFileName(String contentDisposition) {

        String fileName = new File(contentDisposition.substring(contentDisposition.indexOf('=') + 1)).getName();
        if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
            return defaultFileName;
        }
        if (fileName != null) {
            return fileName;
        } else {
            return contentDisposition;
        }
    }

    /**
     * Runs one update cycle. The server call is asynchronous, so the outcome arrives only through
     * onDBDownload.
     */
    public void fetchDownloadConfig() {
        // getDir returns the app_-prefixed folder that the constructor's paths point to.
        File currentFolder = context.getDir(CURRENT_DB_FOLDER_NAME, Context.MODE_PRIVATE);
        if (!currentFolder.exists()) {
            currentFolder.mkdirs();
        }
        File backUpFolder = context.getDir(BACKUP_DB_FOLDER_NAME, Context.MODE_PRIVATE);
        if (!backUpFolder.exists()) {
            backUpFolder.mkdirs();
        }
        File[] backUpFiles = backUpFolder.listFiles();
        File[] currentFiles = currentFolder.listFiles();

        // First run: seed both folders with the database bundled in the assets.
        if (backUpFiles != null && currentFiles != null && backUpFiles.length == 0 && currentFiles.length == 0) {

            copyLocalDbToInternalStorage();
        }


        // The current defaultFileName, including its date and package id, is sent as the file id.
        Call<ResponseBody> downloadApplicationConfig = AppManager.getServiceManager()
                .getService(DownloadConfigService.class).downloadApplicationConfig(defaultFileName);
        downloadApplicationConfig.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Stays false unless a new database is installed or a revert is applied.
                boolean isSuccessResult = false;
                if (response.body() != null && response.body().source().inputStream() != null) {
                    String contentType = response.headers().get("content-type");


                    if (response.isSuccessful()) {
                        String contentDisposition = response.headers().get("content-disposition");

                        // A reply counts as a file only when it has a content-disposition header
                        // and an octet-stream content type; anything else is read as JSON.
                        if (!BaseMethods.isNullOrEmptyString(contentDisposition) && "application/octet-stream".equalsIgnoreCase(contentType)) {
                            serverFileName = getFileName(contentDisposition);

                            // Order matters. Writing uses the header name, unZipFile then shortens
                            // serverFileName to its stem, and the check looks for an extracted
                            // file with that stem name.
                            writeZipFileOnInternalStorage(response.body().source().inputStream(), serverFileName);
                            unZipFile(serverFileName);
                            if (verifyLocalDb(internalStoragePath, serverFileName)) {
                                // The old Current file goes to BackUp first, then the new file
                                // replaces Current. Each copy empties its target folder, so each
                                // folder keeps one file.
                                moveFile(currentFolderPath, getFileNameInDirectory(currentFolderPath), backUpFolderPath);
                                moveFile(internalStoragePath, serverFileName, currentFolderPath);
                                BaseMethods.writeToStorage(context, "current_db_path", currentFolderPath + serverFileName);
                                BaseMethods.writeToStorage(context, "backup_db_path", backUpFolderPath + getFileNameInDirectory(backUpFolderPath));
                                isSuccessResult = true;

                            }
                            // Removes the extracted copy left in the files folder, whether or not
                            // it passed the check.
                            context.deleteFile(serverFileName);
                        } else {
                            // Not a file: read the JSON reply, a revert code brings back the backed-up database.
                            StringBuilder sb = new StringBuilder();
                            try {
                                int resp;
                                resp = response.body().source().inputStream().read();
                                if (response.body() != null && response.body().source() != null
                                        && response.body().source().inputStream() != null) {
                                    while (resp != -1) {
                                        sb.append((char) resp);
                                        resp = response.body().source().inputStream().read();
                                    }
                                }

                            } catch (IOException e) {
                                BaseMethods.debugLogE(getClass().getSimpleName(), e.getMessage());

                            }

                            // Expects responseObject.responseCode; non-JSON text or a missing key
                            // is logged and leaves the result false.
                            try {
                                JSONObject jsonObject = new JSONObject(sb.toString());
                                jsonObject = (JSONObject) jsonObject.get("responseObject");
                                String errorCode = jsonObject.getString("responseCode");
                                if (RESPONSE_CODE_REVERT.equalsIgnoreCase(errorCode)) {
                                    // Current's file name is read before the copy empties Current;
                                    // the BackUp file of that name is then copied in and its path
                                    // recorded.
                                    moveFile(backUpFolderPath, getFileNameInDirectory(currentFolderPath), currentFolderPath);
                                    isSuccessResult = true;
                                    BaseMethods.writeToStorage(context, "current_db_path", currentFolderPath + getFileNameInDirectory(currentFolderPath));
                                    isSuccessResult = true;
                                }
                            } catch (JSONException e) {
                                BaseMethods.debugLogE(getClass().getSimpleName(), e.getMessage());

                            }
                        }

                    }
                    // Reported once for every reply that has a body, whether the update worked or
                    // not.
                    if (downloadConfigInterface != null) {

                        downloadConfigInterface.onDBDownload(isSuccessResult);
                    }
                } else {
                    if (downloadConfigInterface != null) {
                        downloadConfigInterface.onDBDownload(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure restores Current from BackUp before reporting failure.
                restoreBackupFile();
                if (downloadConfigInterface != null) {
                    downloadConfigInterface.onDBDownload(false);
                }
            }
        });
    }
}
