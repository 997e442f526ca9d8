/*
 * Carries one logged error as Gson-exposed nullable fields: an Integer key, a creation date, and
 * the message, request and stack trace as plain strings.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;

import java.util.Date;

public abstract class ExceptionLogGenerated {

    @Expose
    @Nullable
    public Date DateCreated;
    @Expose
    @Nullable
    public Integer Id;
    @Expose
    @Nullable
    public String Message;
    @Expose
    @Nullable
    public String Request;
    @Expose
    @Nullable
    public String StackTrace;
}
