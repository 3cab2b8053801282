/*
 * Runs two GraphQL queries against a server and turns each outcome into a return value or a typed
 * error. Each public method builds its query and passes it to the private query helper. That
 * helper blocks the calling thread until Apollo's asynchronous callback fills in a QueryResult.
 * The caller then returns the data if it is present, and otherwise maps the error.
 */
package app.welterix.io

import app.welterix.CheckNewVersionError
import app.welterix.Config
import app.welterix.DownloadAssetsError
import app.welterix.io.type.Platform
import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.cache.http.HttpCachePolicy
import com.apollographql.apollo.exception.ApolloException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.runBlocking

/**
 * Executes GraphQL queries and returns their results.
 */
class Client {

    companion object {
        class GraphQlError(val description: String) : Throwable(description)

        /**
         * After a response, both fields can be set at once, because the error is filled in even
         * when the server reported no errors.
         */
        data class QueryResult<out T>(val data: T? = null, val error: Throwable? = null)
    }

    fun fetchLatestVersion(): String {
        val query = LatestVersionQuery.builder().build()

        val result = query(query, Config.SERVER_URL)

        // Data is checked before the error, since a response always carries a GraphQlError, which
        // may have an empty description.
        result.data?.let {
            return it.codegenTools.android.latestVersion
        }

        // A non-GraphQlError can only be the ApolloException from onFailure, so it is reported as
        // a network failure.
        result.error?.let { error ->
            val graphQlError = (error as? GraphQlError) ?: throw CheckNewVersionError.networkError(
                    message = "Network call failed")
            throw CheckNewVersionError.graphQlError(
                    description = graphQlError.description,
                    message ="Could not fetch latest plugin version.")
        }

        // Reached only when neither data nor error is set.
        throw Throwable("Unknown error")
    }

    /**
     * Unlike fetchLatestVersion, this method takes the server address from the caller instead of
     * Config.
     */
    fun fetchAssets(apiToken: String, version: String, serverUrl: String): AssetsQuery.Data {
        val query = AssetsQuery.builder()
                .apiToken(apiToken)
                .platform(Platform.ANDROID)
                .version(version)
                .build()

        val result = query(query, serverUrl)

        result.data?.let {
            return it
        }

        result.error?.let { error ->
            val graphQlError = (error as? GraphQlError) ?: throw DownloadAssetsError.networkError(
                    message = "Network call failed")
            throw DownloadAssetsError.graphQlError(
                    description = graphQlError.description,
                    message ="Could not fetch assets. Is api key correct?")
        }

        throw Throwable("Unknown error")
    }

    private fun <D : Operation.Data, T, V : Operation.Variables>
            query(query: Query<D, T, V>, serverUrl: String): QueryResult<T> {
        // runBlocking holds the caller until suspendCoroutine is resumed by one of the callbacks.
        // Each call builds a fresh client for serverUrl plus "/graphql", with NETWORK_ONLY so no
        // cached HTTP response is used.
        return runBlocking {
            suspendCoroutine<QueryResult<T>> { continuation ->
                ApolloClient.builder()
                        .serverUrl("$serverUrl/graphql")
                        .defaultHttpCachePolicy(HttpCachePolicy.NETWORK_ONLY)
                        .build()
                        .query(query)
                        .enqueue(object : ApolloCall.Callback<T>() {
                            override fun onFailure(e: ApolloException) {
                                continuation.resume(QueryResult(null, e))
                            }

                            override fun onResponse(response: Response<T>) {
                                val data = response.data()

                                // For example, errors with messages "a" and null give
                                // "\na\nUnknown error", and no errors give "".
                                val description = response.errors().fold("") { acc, error ->
                                    acc + "\n" + (error.message() ?: "Unknown error")
                                }

                                continuation.resume(QueryResult(data, GraphQlError(description)))
                            }
                        })
            }
        }
    }
}
