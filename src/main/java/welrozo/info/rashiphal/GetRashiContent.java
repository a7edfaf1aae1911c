package welrozo.info.rashiphal;

import android.content.Context;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

/**
 * Loads today's result in the background, so the result screen and the daily notification find
 * it on disk.
 */
public class GetRashiContent extends AsyncTask<String, Void, RashiResultData> {
    private final Context context;

    public GetRashiContent(Fragment fragment, Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected RashiResultData doInBackground(String... params) {
        try {
            return Rashicommon.GetRashiResult(context);
        } catch (Exception e) {
            Rashicommon.LogException(context, e);
            return null;
        }
    }
}
