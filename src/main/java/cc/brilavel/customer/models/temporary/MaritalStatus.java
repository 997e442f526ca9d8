/*
 * Names a marital status by integer id and lists the individuals who hold it.
 */
package cc.brilavel.customer.models.temporary;

import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

public class MaritalStatus {

    @Expose
    public Integer Id;

    @Expose
    public String Name;

    @Expose
    public Centipede<Individual> Individual = new Centipede<>();

}
