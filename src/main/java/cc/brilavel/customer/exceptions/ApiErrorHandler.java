/*
 * Turns a failed Retrofit call into a plain Throwable after logging three things: the HTTP status,
 * the URL and the response body read as UTF-8 text. DEFAULT is one shared instance.
 */
package cc.brilavel.customer.exceptions;

import cc.brilavel.silvertape.Console;

import org.apache.commons.io.IOUtils;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class ApiErrorHandler implements ErrorHandler {
    public static final ApiErrorHandler DEFAULT = new ApiErrorHandler();

    @Override
    public Throwable handleError(RetrofitError cause) {
        try {
            String responseError = IOUtils.toString(cause.getResponse().getBody().in(), "UTF-8");

            Console.log("ERRO na chamada à API:");
            Console.log("\tCódigo: " + cause.getResponse().getStatus());
            Console.log("\tUrl: " + cause.getUrl());
            Console.log(responseError);
            
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every failure yields the same generic message. An exception while reading or logging is
        // only printed.
        return new Throwable("Erro na chamada à API");
    }
}
