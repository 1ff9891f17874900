/*
 * The nested Factory builds loaders that keep OkHttpUrlLoader's fetching but send every request
 * through a Call.Factory. That factory forwards each call to ApiClient.getHttpClient(). The
 * forwarder is one static instance shared by all loaders. The client is fetched again on every
 * newCall, so each request uses whatever client ApiClient holds at that moment.
 */
package app.image;

import androidx.annotation.NonNull;

import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import app.network.ApiClient;
import okhttp3.Call;
import okhttp3.Request;

/**
 * Loads image URLs through the app's shared OkHttpClient (ApiClient's), so images get the same
 * SSL set-up as the API calls.
 */
public class ImageModelLoader extends OkHttpUrlLoader {

    public ImageModelLoader(@NonNull Call.Factory client) {
        super(client);
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * Looks the client up per call, because Glide may build its loaders before ApiClient.init.
         */
        private static final Call.Factory SHARED_CLIENT = new Call.Factory() {
            @Override
            public Call newCall(Request request) {
                return ApiClient.getHttpClient().newCall(request);
            }
        };

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            // Every build returns a new loader over the same forwarding factory; nothing is
            // cached, so teardown has nothing to release.
            return new ImageModelLoader(SHARED_CLIENT);
        }

        @Override
        public void teardown() {
        }
    }
}
