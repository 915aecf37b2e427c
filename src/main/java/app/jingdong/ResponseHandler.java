/*
 * Fuel completion callback that turns a string response into one of two caller callbacks. On
 * failure it logs the raw error body and passes the server's message field to onError. On success
 * it logs the body and passes it to onSuccess.
 */
package app.jingdong;

import android.util.Log;

import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseHandler extends Lambda implements Function3 {
    public final Function1 onError;
    public final Function1 onSuccess;

    public ResponseHandler(Function1 errorHandler, Function1 completionHandler) {
        super(3);
        onError = errorHandler;
        onSuccess = completionHandler;
    }

    @Override
    public Object invoke(Object request, Object response, Object resultObject) {
        Result result = (Result) resultObject;
        if (result instanceof Result.Failure) {
            FuelError failure = (FuelError) ((Result.Failure) result).getError();
            try {
                String logTag = "API Failure";
                StringBuilder sb = new StringBuilder();
                sb.append("");
                // The raw body is logged in full before parsing, so it is visible even when it is
                // not JSON.
                byte[] data = failure.getResponse().getData();
                sb.append(new String(data, Charsets.UTF_8));
                Log.d(logTag, sb.toString());
                // Expects a JSON object with a string "message". A non-JSON body or a missing key
                // throws JSONException and falls back to the generic network error text.
                String message = new JSONObject(new String(failure.getResponse().getData(), Charsets.UTF_8)).getString("message");
                Log.e(logTag, message);
                onError.invoke(message);
            } catch (JSONException e) {
                onError.invoke("服务器网络连接错误");
            }
        } else if (result instanceof Result.Success) {
            String body = (String) result.get();
            Log.d("API Success", body);
            onSuccess.invoke(body);
        }
        return Unit.INSTANCE;
    }
}
