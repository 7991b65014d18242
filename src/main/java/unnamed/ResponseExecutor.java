/*
 * Runs a request described by ParamBuilder synchronously and returns a Result2 that wraps either
 * the response, the parsed value or an ApiException. execute picks one of three paths by request
 * type: executeChecked sends through executeByMethod, executeRaw through executeAndSave and
 * executeSync through HttpHelper.execute. A null response or an ApiException goes to
 * ResponseCache.execute, a status of 400 or more goes to handleHttpError, and other exceptions are
 * turned into ApiException by wrapException. executeChecked and executeSync also release the
 * response in finally.
 */
package unnamed;

/**
 * 执行网络请求
 *
 */
public final class ResponseExecutor {

    public static <T> Result2<T> executeSync(ParamBuilder paramBuilder) {
        Response3 response = null;
        try {
            response = HttpHelper.execute(paramBuilder);
            if (response == null) {
                ApiException e = new ApiException();
                ResponseCache.execute(e);
                return new Result2<T>(e);
            }
            // When the caller asks for the raw OkHttp response, it is wrapped before any status
            // check. Error statuses then reach the caller inside the response itself.
            if (paramBuilder.getResponseType() == ResponseType.OK_HTTP_RESPONSE) {
                Result2<T> result = new Result2<T>(response);
                result.consume(response);
                return result;
            }
            // A status such as 404 or 500 becomes an ApiException built from the response.
            // ResponseCache then handles it with the request and the code.
            if (response.getStatusCode() >= 400) {
                ApiException e = new ApiException(response);
                ResponseCache.handleHttpError(e, paramBuilder, response.getStatusCode());
                Result2<T> result = new Result2<T>(e);
                result.consume(response);
                return result;
            }
            // This is an unchecked cast. If parseResponse does not produce a T, the
            // ClassCastException appears where the caller reads the value.
            Result2<T> result = (Result2<T>) paramBuilder.parseResponse(response);
            result.consume(response);
            return result;
        } catch (ApiException e) {
            ResponseCache.execute(e);
            return new Result2<T>(e);
        } catch (Exception e) {
            // 所有非ApiException，都在这里处理.
            ApiException exception = ResponseCache.wrapException(e);
            return new Result2<T>(exception);
        }  finally {
            // This runs after the return value is built, on every path, and also gets null when
            // the request produced no response.
            ResponseReleaser.release(response, paramBuilder);
        }
    }

    /**
     * Does not parse the body. A successful status gives a result that holds the fixed string
     * "success".
     */
    public static <T> Result2<T> executeRaw(ParamBuilder paramBuilder) {
        try {
            Response3 response = HttpHelper.executeAndSave(paramBuilder);

            if (response == null) {
                ApiException e = new ApiException();
                ResponseCache.execute(e);
                return new Result2<T>(e);
            }

            if (response.getStatusCode() >= 400) {
                ApiException e = new ApiException(response);
                ResponseCache.handleHttpError(e, paramBuilder, response.getStatusCode());
                Result2<T> result = new Result2<T>(e);
                result.consume(response);
                return result;
            }

            // 正常情况下返回
            Result2<T> result = (Result2<T>) new Result2<String>("success");
            result.consume(response);
            return result;
        } catch (ApiException e) {
            // Unlike executeSync, the caught ApiException is wrapped in a new ApiException before
            // it is handled.
            e = new ApiException(e);
            ResponseCache.execute(e);
            return new Result2<T>(e);
        } catch (Exception e) {
            // 所有非ApiException，都在这里处理.
            ApiException exception = ResponseCache.wrapException(e);
            return new Result2<T>(exception);
        }
    }

    /**
     * 通用同步请求方法
     *
     * @param paramBuilder 请求配置
     */
    public static <T> Result2<T> execute(ParamBuilder paramBuilder) {

        // Request type 0 uses executeChecked, 1 uses executeRaw and 2 uses executeSync.
        switch (paramBuilder.getRequestType()) {
            case 0:
                return executeChecked(paramBuilder);
            case 1:
                return executeRaw(paramBuilder);
            case 2:
                return executeSync(paramBuilder);
        }

        // Any other request type gives a bare ApiException that is not passed to ResponseCache.
        return new Result2<T>(new ApiException());
    }

    public static <T> Result2<T> executeChecked(ParamBuilder paramBuilder) {
        Response3 response = null;
        try {
            response = HttpHelper.executeByMethod(paramBuilder);
            if (response == null) {
                ApiException e = new ApiException();
                ResponseCache.execute(e);
                return new Result2<T>(e);
            }
            if (paramBuilder.getResponseType() == ResponseType.OK_HTTP_RESPONSE) {
                Result2<T> result = new Result2<T>(response);
                result.consume(response);
                return result;
            }
            if (response.getStatusCode() >= 400) {
                ApiException e = new ApiException(response);
                ResponseCache.handleHttpError(e, paramBuilder, response.getStatusCode());
                Result2<T> result = new Result2<T>(e);
                result.consume(response);
                return result;
            }
            Result2<T> result = (Result2<T>) paramBuilder.parseResponse(response);
            result.consume(response);
            return result;
        } catch (ApiException e) {
            e = new ApiException(e);
            ResponseCache.execute(e);
            return new Result2<T>(e);
        } catch (Exception e) {
            // 所有非ApiException，都在这里处理.
            ApiException exception = ResponseCache.wrapException(e);
            return new Result2<T>(exception);
        }  finally {
            ResponseReleaser.release(response, paramBuilder);
        }
    }
}
