package network

import app.jingdong.ApiRequester
import org.json.JSONObject

/**
 * ApiRequester under the name this version's code uses: request is its post, with the error
 * handler first and the body handler second.
 */
class ApiClient {

    companion object {
        val shared = ApiClient()
    }

    fun request(apiUrl: String, apiParameters: JSONObject, errorHandler: (String) -> Unit, completionHandler: (String) -> Unit) =
        ApiRequester().post(apiUrl, apiParameters, errorHandler, completionHandler)
}
