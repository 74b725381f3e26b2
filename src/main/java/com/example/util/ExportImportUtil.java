/*
 * Backs up and restores user data and display settings in a single JSON file in an app-named
 * folder on external storage. writeArray combines two JSON arrays from the caller with the current
 * font, night, keep-mode and reading-plan values into one object and writes it as a single line.
 * readArray and readArraySub read that file on an AsyncTask, block until the text arrives, write
 * the saved settings back into ApplicationContextHolder, and map one of the two arrays to
 * UpdateCategoryRecord objects. A file read error, a JSON error or an interrupted wait shows a
 * toast and returns the records parsed so far.
 */
package com.example.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.example.item.UpdateCategoryRecord;
import com.quarovik.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExportImportUtil {
    /**
     * Created lazily by getInstance; the context from the first call is the one kept.
     */
    private static ExportImportUtil INSTANCE;
    private final Context context;

    public static final String BACKUP_FILE_NAME = "book_";
    public static final String BACKUP_FILE_FORMAT = ".setting";

    /**
     * Static and reassigned by the constructor, so each new instance resets the folder for every
     * instance.
     */
    private static String BACKUP_FOLDER;

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static ExportImportUtil getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (ExportImportUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ExportImportUtil(context);
                }
            }
        }
        return INSTANCE;
    }

    public ExportImportUtil(Context context) {
        this.context = context;
        // Gives a folder path such as "/<app_name>/", which getFolderPath appends to a storage
        // root.
        BACKUP_FOLDER = "/" + context.getResources().getString(R.string.app_name) + "/";
    }

    private File getFile(String fileName) {
        // Prepares a clean target: if the file is missing, it is created under the folder; if it
        // exists, it is deleted so the appending writer starts empty.
        File file = new File(getFolderPath() + fileName);
        if (!file.exists()) {
            // mkdir creates only the last directory level, so the storage root it sits under must
            // already exist.
            file.getParentFile().mkdir();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            deleteBackupFile(fileName);
        }
        return file;
    }

    public File getBackupFile() {
        // The backup always has the fixed name "book_.setting", so each export replaces the
        // previous one.
        File file = new File(getFolderPath() + BACKUP_FILE_NAME + BACKUP_FILE_FORMAT);
        if (!file.exists()) {
            // A null result means no backup exists yet.
            return null;
        }
        return file;
    }

    public synchronized void deleteBackupFile(String fileName) {
        // Locks both the instance and the class, so deletion is serialized with instance creation
        // in getInstance.
        synchronized (ExportImportUtil.class) {
            File file = new File(getFolderPath() + fileName);
            if (file.exists()) {
                try {
                    file.delete();
                } catch (Exception e) {
                    // ignore this;
                }
            }
        }
    }

    private String getFolderPath() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android Q onward the app-specific external files directory is used; before
            // that, the shared external storage root.
            return context.getExternalFilesDir(null) + BACKUP_FOLDER;
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath() + BACKUP_FOLDER;
    }

    private void addField(PrintWriter writer, String field) {
        writer.write(field);
        // Ends each written field with CRLF.
        writer.write("\r\n");
    }

    private PrintWriter getPrintWriter(File file) throws IOException {
        // The writer opens in append mode, which is why getFile deletes an existing file first.
        return new PrintWriter(new BufferedWriter(new FileWriter(file, true)));
    }


    /**
     * The output is one JSON object with keys DataList, DataListSub and SettingList, the last
     * holding font, night, keepmode and reading_plan. It returns null when there is no context;
     * after an IO or JSON error it returns the file handle, which may be empty.
     */
    public File writeArray(JSONArray jsonArray, JSONArray jsonArraySub) {
        File f = null;
        if (context == null) {
            Log.i("", " : EMPTY CONTEXT");
            return f;
        }
        try {
            f = getFile(BACKUP_FILE_NAME + BACKUP_FILE_FORMAT);
            PrintWriter backupWriter = getPrintWriter(f);
            JSONObject obj = new JSONObject();
            obj.put("DataList", jsonArray);
            obj.put("DataListSub", jsonArraySub);
            //save font, night, keepmode, reading plan
            ApplicationContextHolder applicationContext = ApplicationContextHolder.getAppInstance();
            JSONObject ObjSetting = new JSONObject();
            ObjSetting.put("font", applicationContext.getFont());
            ObjSetting.put("night", applicationContext.getNight());
            ObjSetting.put("keepmode", applicationContext.getKeep());
            ObjSetting.put("reading_plan", applicationContext.getReadingPlan());

            obj.put("SettingList", ObjSetting);
            //write to file
            addField(backupWriter, obj.toString());
            backupWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return f;
    }

    /**
     * Joins lines with '\n'; after an IOException it returns whatever was read before the failure,
     * which the JSON parser then rejects as incomplete.
     */
    private String ReadTextFromFile(File file) {
        StringBuilder text = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text.toString();
    }

    public ArrayList<UpdateCategoryRecord> readArray(File file) {
        ArrayList<UpdateCategoryRecord> categoryRecords = new ArrayList<>();
        try {
            // get() blocks the calling thread until the background read finishes.
            String strJson = new ReadFileJson().execute(file).get();
            JSONObject obj = new JSONObject(strJson);
            //get setting list
            JSONObject objSetting = obj.getJSONObject("SettingList");
            //set static font, night, keepmode
            ApplicationContextHolder applicationContext = ApplicationContextHolder.getAppInstance();
            applicationContext.saveFont(objSetting.getInt("font"));
            applicationContext.saveNight(objSetting.getInt("night"));
            applicationContext.saveKeep(objSetting.getInt("keepmode"));
            // reading_plan is optional, and the stored plan is left unchanged when the key is
            // missing.
            if (objSetting.has("reading_plan")) {
                applicationContext.setReadingPlan((float) objSetting.getDouble("reading_plan"));
            }
            //set DataList
            JSONArray m_jArry = obj.getJSONArray("DataList");
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                UpdateCategoryRecord category = new UpdateCategoryRecord();

                // "id" is required; optional keys that are missing leave the record's own defaults
                // in place.
                category.setId(jo_inside.getInt("id"));
                if (jo_inside.has("IsBookMark")) {
                    category.setBookmark(jo_inside.getInt("IsBookMark"));
                }
                if (jo_inside.has("bookmarkdate")) {
                    category.setBookmarkDate(jo_inside.getString("bookmarkdate"));
                }
                if (jo_inside.has("note")) {
                    category.setNote(jo_inside.getString("note"));
                }
                if (jo_inside.has("notedate")) {
                    category.setNoteDate(jo_inside.getString("notedate"));
                }

                if (jo_inside.has("read")) {
                    category.setRead(jo_inside.getInt("read"));
                }

                categoryRecords.add(category);
            }
        } catch (InterruptedException e) {
            Toast.makeText(context, "Your selected file does not supported." , Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (ExecutionException e) {
            Toast.makeText(context, "Your selected file does not supported." , Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (JSONException e) {
            Toast.makeText(context, "Your selected file does not supported." , Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return categoryRecords;
    }

    /**
     * Like readArray but maps DataListSub; it restores font, night and keep mode only and reads no
     * "read" field.
     */
    public ArrayList<UpdateCategoryRecord> readArraySub(File file) {
        ArrayList<UpdateCategoryRecord> categoryRecords = new ArrayList<>();
        try {
            String strJson = new ReadFileJson().execute(file).get();
            JSONObject obj = new JSONObject(strJson);
            //get setting list
            JSONObject objSetting = obj.getJSONObject("SettingList");
            //set static font, night, keepmode
            ApplicationContextHolder applicationContext = ApplicationContextHolder.getAppInstance();
            applicationContext.saveFont(objSetting.getInt("font"));
            applicationContext.saveNight(objSetting.getInt("night"));
            applicationContext.saveKeep(objSetting.getInt("keepmode"));
            //set DataListSub
            JSONArray m_jArry = obj.getJSONArray("DataListSub");
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                UpdateCategoryRecord category = new UpdateCategoryRecord();

                category.setId(jo_inside.getInt("id"));
                if (jo_inside.has("IsBookMark")) {
                    category.setBookmark(jo_inside.getInt("IsBookMark"));
                }
                if (jo_inside.has("bookmarkdate")) {
                    category.setBookmarkDate(jo_inside.getString("bookmarkdate"));
                }
                if (jo_inside.has("note")) {
                    category.setNote(jo_inside.getString("note"));
                }
                if (jo_inside.has("notedate")) {
                    category.setNoteDate(jo_inside.getString("notedate"));
                }

                categoryRecords.add(category);
            }
        } catch (InterruptedException e) {
            Toast.makeText(context, "Your selected file does not supported." , Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (ExecutionException e) {
            Toast.makeText(context, "Your selected file does not supported." , Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (JSONException e) {
            Toast.makeText(context, "Your selected file does not supported." , Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return categoryRecords;
    }

    /**
     * Reads only the first File argument and passes its text to the blocked caller through get().
     */
    private class ReadFileJson extends AsyncTask<File, Void, String> {

        @Override
        protected String doInBackground(File... params) {
            return ReadTextFromFile(params[0]);
        }

    }
}
