/*
 * Fills the shared filterRules set with rule lines, read from the app's private file "adFilter"
 * when it exists and otherwise from the bundled asset of the same name. initAsync runs this load
 * on an AsyncTask background thread and only logs a failure, while load and loadRules run on the
 * caller's thread and throw IOException.
 */
package app.ads;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.WorkerThread;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * 广告过滤规则
 */
public class AdFilter {

    /**
     * Shared by all callers; lines are added as read, identical lines collapse into one entry, and
     * nothing is ever removed, so repeated loads only add.
     */
    public static final Set<String> filterRules = new HashSet<>();

    public static void load(Context context) throws IOException {
        loadRules(context);
    }

    public static void initAsync(final Context context) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            public Void doInBackground(Void... params) {
                try {
                    load(context);
                } catch (IOException e) {
                    Logger.logError("广告过滤初始化失败");
                }
                return null;
            }
        }.execute();
    }

    /**
     * 同步的
     */
    @WorkerThread
    public static void loadRules(Context context) throws IOException {
        // Resolves to a private file in the app's files directory; openFileInput below opens that
        // same file.
        File adFilter = context.getFileStreamPath("adFilter");

        if (adFilter == null || !adFilter.exists()) {
            InputStream open = context.getAssets().open("adFilter");
            InputStreamReader inputStreamReader = new InputStreamReader(open);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            while (true) {
                String readLine = bufferedReader.readLine();

                // readLine returns null at end of stream, which ends the loop; an empty line is
                // added as an empty rule.
                if (readLine == null) {
                    break;
                }

                filterRules.add(readLine);
            }
            bufferedReader.close();
            inputStreamReader.close();
            open.close();
        } else {
            FileInputStream fileInputStream = context.openFileInput("adFilter");
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, StandardCharsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String readLine = bufferedReader.readLine();
            if (readLine != null) {
                filterRules.add(readLine);
            }
            bufferedReader.close();
        }
    }
}
