package app.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import s.a.a.x.c;
import s.a.a.x.h;
import s.a.a.x.i;

public final class AssetLoadTask extends h {
    public final Context context;
    public final String assetPath;

    public AssetLoadTask(Context context, String assetPath) {
        this.context = context;
        this.assetPath = assetPath;
    }

    @Override
    public void a() {
        InputStream input = null;
        c provider;
        try {
            input = context.getAssets().open(assetPath);
            // The stream is closed in finally before i.a(provider) runs.
            provider = new c(input);
        } catch (IOException e) {
            // A missing or unreadable asset fails with IllegalStateException, carrying the path
            // and the cause.
            throw new IllegalStateException(
                    assetPath + " missing from assets",
                    e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
        }
        i.a(provider);
    }

}
