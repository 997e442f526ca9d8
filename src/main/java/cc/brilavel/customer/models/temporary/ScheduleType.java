/*
 * Serializable lookup record with an integer Id and Name, plus a schedule list that starts empty
 * rather than null.
 */
package cc.brilavel.customer.models.temporary;

import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

public class ScheduleType {
    @Expose public Integer Id;
    @Expose public String Name;
    @Expose public Centipede<Schedule> Schedule = new Centipede<>();
}
