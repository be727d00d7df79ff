package http;

public class HttpPostRequest extends HttpRequest {

    public HttpPostRequest() {
        post = true;
    }

    public HttpRequest post() {
        return this;
    }

    public HttpRequest getPostTask() {
        return this;
    }
}
