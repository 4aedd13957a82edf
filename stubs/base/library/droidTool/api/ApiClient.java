// Stand-in for the in-house library base.library.droidTool: builds the Retrofit client of the LMS server.
package base.library.droidTool.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ege.lms.savethechildren.bangladesh.config.Constants;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /** The system property lms.api.url points the app at another server (a local one in tests). */
    public static Retrofit getClient(Context c) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("lms.api.url", Constants.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                // callbacks on the UI thread, as Retrofit does on a device
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
