// Stand-in for the Welterix GraphQL server: answers the plugin's own schema (src/main/graphql/schema.json)
// at /graphql with graphql-java, from a data file, and serves a folder of files (the fonts) at /files/.
package app.welterix.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import graphql.ExecutionInput
import graphql.GraphQL
import graphql.introspection.IntrospectionResultToSchema
import graphql.schema.DataFetcher
import graphql.schema.idl.RuntimeWiring
import graphql.schema.idl.SchemaGenerator
import graphql.schema.idl.SchemaParser
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import org.json.JSONObject

/**
 * The data file holds `codegenTools` (as the schema has it) and `releases`: for each api token,
 * its releases by version.
 */
class WelterixServer(port: Int, dataFile: File, private val filesDir: File) {

    private val data = JSONObject(dataFile.readText()).toMap()
    private val server = HttpServer.create(InetSocketAddress("localhost", port), 0)
    val url get() = "http://localhost:${server.address.port}"

    private val graphQL = GraphQL.newGraphQL(schema()).build()

    init {
        server.createContext("/graphql") { exchange -> exchange.use { answerQuery(it) } }
        server.createContext("/files/") { exchange -> exchange.use { serveFile(it) } }
    }

    fun start() = apply { server.start() }

    private fun schema() = SchemaGenerator().makeExecutableSchema(
        SchemaParser().buildRegistry(IntrospectionResultToSchema().createSchemaDefinition(
            JSONObject(javaClass.getResource("/schema.json")!!.readText()).toMap()
        )),
        RuntimeWiring.newRuntimeWiring()
            .type("Query") {
                it.dataFetcher("codegenTools") { data["codegenTools"] }
                    .dataFetcher("releaseInfo", DataFetcher { env -> release(env.getArgument("apiToken")!!, env.getArgument("version")!!) })
            }
            .type("Font") {
                it.dataFetcher("fileUrl") { env -> URI("$url/files/").resolve(env.getSource<Map<String, Any>>()!!["fileUrl"] as String).toString() }
            }
            .build()
    )

    private fun release(apiToken: String, version: String): Any {
        @Suppress("UNCHECKED_CAST")
        val releases = (data["releases"] as Map<String, Map<String, Any>>)[apiToken]
            ?: throw IllegalArgumentException("Unknown api token: $apiToken")
        val name = if (version == "latest") releases.keys.maxWithOrNull(compareBy<String>({ versionNumbers(it) })) else version
        return releases[name] ?: throw IllegalArgumentException("Unknown version: $version")
    }

    private fun versionNumbers(version: String) =
        version.split(".").joinToString(".") { it.padStart(9, '0') }

    private fun answerQuery(exchange: HttpExchange) {
        val request = JSONObject(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        val input = ExecutionInput.newExecutionInput()
            .query(request.getString("query"))
            .operationName(request.optString("operationName", null))
            .variables(request.optJSONObject("variables")?.toMap() ?: emptyMap())
            .build()
        val body = JSONObject(graphQL.execute(input).toSpecification()).toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
    }

    private fun serveFile(exchange: HttpExchange) {
        val file = File(filesDir, exchange.requestURI.path.removePrefix("/files/")).normalize()
        if (!file.isFile || !file.startsWith(filesDir.normalize())) {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        exchange.sendResponseHeaders(200, file.length())
        file.inputStream().use { it.copyTo(exchange.responseBody) }
    }
}

/** Started with a port, a data file and a folder of files. */
fun main(args: Array<String>) {
    val server = WelterixServer(args[0].toInt(), File(args[1]), File(args[2]).absoluteFile).start()
    println("Welterix server stand-in at ${server.url}/graphql")
}
