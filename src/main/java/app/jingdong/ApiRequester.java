package app.jingdong;

import android.util.Log;

import com.github.kittinunf.fuel.Fuel;
import com.github.kittinunf.fuel.core.FuelManager;
import com.github.kittinunf.fuel.core.Request;
import com.tordavel.data.User;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiRequester {

    public final void post(String apiUrl, JSONObject apiParameters, Function1<? super String, ?> errorHandler, Function1<? super String, ?> completionHandler) {
        try {
            // Sets the base path on the shared FuelManager instance, so it applies to every Fuel
            // request made through it. Runs and tests point it elsewhere with -Dtordavel.api.base.
            FuelManager.Companion.getInstance().setBasePath(System.getProperty("tordavel.api.base", "https://api.service.example/api/"));
            // These keys are written into the caller's own object and overwrite any values already
            // there.
            apiParameters.put("platform", "android");
            apiParameters.put("version", 20191225);
            apiParameters.put("uniqueId", User.Companion.getShared().getProfile().getUniqueId());
            apiParameters.put("apiToken", User.Companion.getShared().getProfile().getApiToken());
            // The API token is kept out of the log output
            JSONObject loggedParameters = new JSONObject(apiParameters.toString());
            loggedParameters.remove("apiToken");
            Log.d("API Request", apiUrl + " " + loggedParameters.toString());
            Request request = Fuel.INSTANCE.post(apiUrl, null).header(new Pair<>("Content-Type", "application/json")).header(new Pair<>("Accept", "application/json"));
            // The body is the full parameter set, token included.
            String body = apiParameters.toString();
            request.body(body, Charsets.UTF_8).responseString(new ResponseHandler(errorHandler, completionHandler));
        } catch (JSONException e) {
            // JSONException escapes unchecked; the method declares nothing.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
