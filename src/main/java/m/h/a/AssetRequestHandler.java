/*
 * Picasso handler that serves images from the app's bundled assets. canHandleRequest selects URIs
 * by their scheme and first path segment. load opens the rest of the path through a lazily fetched
 * AssetManager as an okio stream.
 */
package m.h.a;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

import okio.Okio;
import okio.Source;

public class AssetRequestHandler extends RequestHandler {

    public final Context context;
    public final Object lock = new Object();
    public AssetManager assets;

    public AssetRequestHandler(Context context) {
        this.context = context;
    }

    @Override
    public RequestHandler.Result load(Request request, int networkPolicy) throws IOException {
        // The AssetManager is fetched once, on the first load, under lock.
        if (assets == null) {
            synchronized (lock) {
                if (assets == null) {
                    assets = context.getAssets();
                }
            }
        }
        // Strips the "file:///android_asset/" prefix to get the asset path
        Source source = Okio.source(assets.open(request.uri.toString().substring(22)));
        // Reports the result as loaded from DISK.
        return new RequestHandler.Result(source, Picasso.LoadedFrom.DISK);
    }

    @Override
    public boolean canHandleRequest(Request request) {
        Uri uri = request.uri;
        return "file".equals(uri.getScheme())
                && !uri.getPathSegments().isEmpty()
                && "android_asset".equals(uri.getPathSegments().get(0));
    }


}
