/*
 * Plain holder for the sender, recipient, reply-to address, subject and body of an email.
 */
package cc.brilavel.customer.models.output;

public class Email
{
    public String From;

    public String To;

    public String ReplyTo;

    public String Subject;

    public String Body;
}
