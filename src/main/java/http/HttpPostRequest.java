/*
 * Same request as HttpRequest, but it sends the params as a form body.
 */
package http;

public class HttpPostRequest extends HttpRequest {

    public HttpPostRequest() {
        post = true;
    }
}
