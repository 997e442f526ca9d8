/*
 * Plain nullable data describing an error by Id, EasyName, Message and Description. It does not
 * extend any exception type.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;

import java.util.UUID;

public abstract class SharedExceptionGenerated {
    @Expose @Nullable public UUID Id;
    @Expose @Nullable public String EasyName;
    @Expose @Nullable public String Message;
    @Expose @Nullable public String Description;
}
