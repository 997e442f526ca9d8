/*
 * A lookup entry keyed by an Integer Id, with a Name and a Centipede of Individual records that
 * starts as a new instance instead of null.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Individual;
import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

public abstract class EducationStatusGenerated {

    @Expose
    @Nullable
    public Integer Id;
    @Expose
    @Nullable
    public String Name;

    @Expose
    public Centipede<Individual> Individual = new Centipede<>();
}
