package httprequest;

import httpcall.HttpCall;

public class HttpRequest extends HttpCall {

    @Override
    public HttpCall build() {
        return this;
    }
}
