/*
 * The two request verbs, GET and POST, available to requests.
 */
package unnamed;

public enum HttpMethod {
    GET,
    POST
}
