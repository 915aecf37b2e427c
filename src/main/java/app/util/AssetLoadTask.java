/*
 * Supplies ThreeTenBP time-zone rules from an app asset. When the library initializes its
 * providers, this opens the asset, builds a TzdbZoneRulesProvider from the stream, closes the
 * stream and registers the provider.
 */
package app.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.threeten.bp.zone.TzdbZoneRulesProvider;
import org.threeten.bp.zone.ZoneRulesInitializer;
import org.threeten.bp.zone.ZoneRulesProvider;

public final class AssetLoadTask extends ZoneRulesInitializer {
    public final Context context;
    public final String assetPath;

    public AssetLoadTask(Context context, String assetPath) {
        this.context = context;
        this.assetPath = assetPath;
    }

    @Override
    protected void initializeProviders() {
        // Starts null so finally can tell whether open() succeeded.
        InputStream input = null;
        TzdbZoneRulesProvider provider;
        try {
            input = context.getAssets().open(assetPath);
            // The stream is closed in finally before registerProvider(provider) runs.
            provider = new TzdbZoneRulesProvider(input);
        } catch (IOException e) {
            // initializeProviders cannot throw IOException, so a missing or unreadable asset
            // becomes an unchecked exception naming the path.
            throw new IllegalStateException(
                    assetPath + " missing from assets",
                    e);
        } finally {
            if (input != null) {
                try {
                    // A failure to close is swallowed, so it cannot replace the IOException being
                    // rethrown or stop registration of a provider already built.
                    input.close();
                } catch (IOException ignored) {
                }
            }
        }
        ZoneRulesProvider.registerProvider(provider);
    }

}
