/*
 * Holds one value read through getModel; the class itself never assigns Model.
 */
package cc.brilavel.customer.services.notification.callme;

/**
 * The CallMe push's data: the name of the model whose entities changed on the server.
 */
public class EntityTransaction
{
    private String Model;

    public String getModel()
    {
        return Model;
    }
}
