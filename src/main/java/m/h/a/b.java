package m.h.a;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;

public class b extends z {

    public final Context context;
    public final Object lock = new Object();
    public AssetManager assets;

    public b(Context context) {
        this.context = context;
    }

    @Override
    public z.a a(x requestChain, int networkPolicy) throws IOException {
        // The AssetManager is fetched once, on the first load, under lock.
        if (assets == null) {
            synchronized (lock) {
                if (assets == null) {
                    assets = context.getAssets();
                }
            }
        }
        // Strips the "file:///android_asset/" prefix to get the asset path
        r.v source = r.n_2.a(assets.open(requestChain.d.toString().substring(22)));
        // Reports the result as loaded from DISK.
        return new z.a(source, u.c.DISK);
    }

    @Override
    public boolean a(x requestChain) {
        Uri uri = requestChain.d;
        return "file".equals(uri.getScheme())
                && !uri.getPathSegments().isEmpty()
                && "android_asset".equals(uri.getPathSegments().get(0));
    }


}
