/*
 * Lazily builds one shared Retrofit client for the API base URL held in App.webApiSs. It rebuilds
 * the client whenever that URL changes. JSON is converted with Gson, and call callbacks are posted
 * to the main thread.
 */
package live.videochat.girlsrandomvideocall.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import live.videochat.girlsrandomvideocall.App;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        String baseUrl = App.getInstance().webApiSs;
        // Compares against the client's own baseUrl string; Retrofit requires the base URL to end
        // with "/", and the builder throws otherwise.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Every Retrofit callback runs on the main looper, so callbacks may
                            // touch views directly.
                            mainHandler.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
