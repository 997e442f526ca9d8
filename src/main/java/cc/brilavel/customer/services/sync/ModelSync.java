/*
 * Replaces the dealer's model list with the models the API returns for the dealer's Id, then saves
 * local data. A null response keeps the existing models and skips the save.
 */
package cc.brilavel.customer.services.sync;

import cc.brilavel.customer.API;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Dealer;
import cc.brilavel.customer.models.Model;
import cc.brilavel.silvertape.Centipede;

import java.util.ArrayList;

public class ModelSync implements BaseSync {

    public void getUpdates(){
        ArrayList<Model> modelArrayList = API.model.getByDealer(Dealer.getInstance().Id, 0);
        if(modelArrayList == null) return;
        Dealer.getInstance().setModel(new Centipede<>(modelArrayList));
        Customer.saveLocal();
    }

}
