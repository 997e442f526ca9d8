/*
 * Holds one dealer record as public, nullable fields, each marked @Expose so that a Gson instance
 * built to skip unannotated fields still reads and writes it. Scalar columns (ids, dates, names,
 * emails, app identifiers, colour strings) sit beside one nested Manufacturer object and twelve
 * Centipede collections of related records. The class is abstract, so instances come only from
 * concrete subclasses, and it gets whatever Searchable<Dealer> adds.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Agent;
import cc.brilavel.customer.models.AgentRole;
import cc.brilavel.customer.models.AppVersion;
import cc.brilavel.customer.models.Branch;
import cc.brilavel.customer.models.Chat;
import cc.brilavel.customer.models.CustomerAPNS;
import cc.brilavel.customer.models.CustomerAuthCode;
import cc.brilavel.customer.models.CustomerGCM;
import cc.brilavel.customer.models.Dealer;
import cc.brilavel.customer.models.DealerCustomer;
import cc.brilavel.customer.models.DealerService;
import cc.brilavel.customer.models.Manufacturer;
import cc.brilavel.customer.models.Searchable;
import cc.brilavel.customer.models.SurveyQuestion;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public abstract class DealerGenerated extends Searchable<Dealer> {

    /**
     * AppleAppId is a boxed Integer, so a missing value stays null and unboxing it without a check
     * throws NullPointerException.
     */
    @Expose
    @Nullable
    public Integer AppleAppId;
    @Expose
    @Nullable
    public Date DateCreated;
    @Expose
    @Nullable
    public Date DateModified;
    @Expose
    @Nullable
    public UUID Id;
    @Expose
    @Nullable
    public String Name;
    @Expose
    @Nullable
    public String PackageName;
    @Expose
    @Nullable
    public String DirectorEmail;
    @Expose
    @Nullable
    public String SupportEmail;
    /**
     * ManufacturerId and the nested Manufacturer below are filled independently from JSON, and
     * nothing here keeps them in step, so code that changes one should update the other.
     */
    @Expose
    @Nullable
    public UUID ManufacturerId;
    @Expose
    @Nullable
    public String BundleIdentifier;
    /**
     * BaseColor and AccentColor stay plain strings, and this class neither parses nor checks their
     * format.
     */
    @Expose
    @Nullable
    public String BaseColor;
    @Expose
    @Nullable
    public String AccentColor;

    @Expose
    @Nullable
    public Manufacturer Manufacturer;

    /**
     * Each collection starts as a new Centipede when the object is built through its constructor,
     * so callers can read it without a null check; Gson can still set it to null if the JSON
     * carries an explicit null for that key.
     */
    @Expose
    public Centipede<Agent> Agent = new Centipede<>();

    @Expose
    public Centipede<AgentRole> AgentRole = new Centipede<>();

    @Expose
    public Centipede<AppVersion> AppVersion = new Centipede<>();

    @Expose
    public Centipede<Branch> Branch = new Centipede<>();

    @Expose
    public Centipede<Chat> Chat = new Centipede<>();

    @Expose
    public Centipede<CustomerAPNS> CustomerAPNS = new Centipede<>();

    @Expose
    public Centipede<CustomerAuthCode> CustomerAuthCode = new Centipede<>();

    @Expose
    public Centipede<CustomerGCM> CustomerGCM = new Centipede<>();

    @Expose
    public Centipede<DealerCustomer> DealerCustomer = new Centipede<>();

    @Expose
    public Centipede<DealerService> DealerService = new Centipede<>();

    @Expose
    public Centipede<SurveyQuestion> SurveyQuestion = new Centipede<>();

    @Expose
    public Centipede<Vehicle> Vehicle = new Centipede<>();
}
