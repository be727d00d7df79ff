package httpcall;

public class HttpCall extends http.HttpRequest {
}
