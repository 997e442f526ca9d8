/*
 * App version record tied to a dealer, naming an operating system and an integer version number,
 * with creation and modification times.
 */
package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class AppVersion
{
    /**
     * GUID da versão do app (servidor)
     */
    @Expose
    public UUID Id;
    @Expose
    public Date DateCreated;
    @Expose
    public Date DateModified;
    @Expose
    public UUID DealerId;
    @Expose
    public Dealer Dealer;
    @Expose
    public String OS;
    @Expose
    public Integer Version;
}
