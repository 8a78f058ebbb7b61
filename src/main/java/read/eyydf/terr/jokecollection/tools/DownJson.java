/*
 * Fetches each url passed to execute in doInBackground, reading each whole body as one UTF-8
 * string, then onPostExecute reports the result on the UI thread to the callback set by
 * FreedomLoadTask. That callback must be set before execute, because onPostExecute calls it
 * without a check.
 */
package read.eyydf.terr.jokecollection.tools;

import android.os.AsyncTask;

import java.net.URL;
import java.util.Scanner;

/**
 * Downloads the body of each url given to execute, off the UI thread, and hands the bodies to the
 * FreedomCallback on the UI thread with caseToDo "ready", or with "failed" when a download failed.
 */
public class DownJson extends AsyncTask<String, Void, String[]> {

    public interface FreedomCallback {
        void jsonLoaded(String[] strings, String caseToDo);
    }

    private FreedomCallback callback;

    // The callers' ten values: nothing in this code shows what they mean, so none is used.
    public DownJson(int a, int b, int c, int d, int e, Object f, Object g, int h, int i, int j) {
    }

    public void FreedomLoadTask(FreedomCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String[] doInBackground(String... urls) {
        String[] strings = new String[urls.length];
        try {
            for (int i = 0; i < urls.length; i++) {
                // The \A delimiter matches only at the start of input, so a single next() returns
                // the entire body.
                Scanner scanner = new Scanner(new URL(urls[i]).openStream(), "UTF-8").useDelimiter("\\A");
                // An empty body yields no token, so its slot holds an empty string rather than
                // null.
                strings[i] = scanner.hasNext() ? scanner.next() : "";
                scanner.close();
            }
        } catch (Exception e) {
            // One failing url discards every body already read, and the callback then receives
            // null with "failed".
            return null;
        }
        return strings;
    }

    @Override
    protected void onPostExecute(String[] strings) {
        callback.jsonLoaded(strings, strings != null ? "ready" : "failed");
    }
}
