/*
 * Gson-mapped record of an exception's message, stack trace and request text, with its creation
 * date.
 */
package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

import java.util.Date;

public class ExceptionLog {
	@Expose
	public Integer 	Id;
	@Expose
	public String 	StackTrace;
	@Expose
	public Date 	DateCreated;
	@Expose
	public String 	Message;
	@Expose
	public String 	Request;

}
