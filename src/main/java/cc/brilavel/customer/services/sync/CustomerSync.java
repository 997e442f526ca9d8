/*
 * Refreshes the logged-in customer from the server when a token is stored. On success it logs in
 * with the returned customer and then triggers SyncManager.getUpdates for the other data.
 */
package cc.brilavel.customer.services.sync;

import cc.brilavel.customer.API;
import cc.brilavel.customer.models.Customer;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CustomerSync implements BaseSync {

    public void getUpdates(){
        // An empty token skips the request entirely.
        if (Customer.getToken().length() != 0) {
            API.customer.get(new Callback<Customer>() {
                @Override
                public void success(Customer customer, Response response) {
                    // The token is taken from the response before login and before the wider
                    // update is triggered.
                    Customer.setToken(response);
                    Customer.login(customer);
                    SyncManager.getUpdates();
                }

                // Failures are ignored, so SyncManager.getUpdates is triggered only on success.
                @Override
                public void failure(RetrofitError retrofitError) {

                }
            });
        }
    }

}
