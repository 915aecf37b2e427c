package api

/**
 * The same ApiRequester front as network.ApiClient, under the name PopupSearch uses.
 */
typealias Api = network.ApiClient
