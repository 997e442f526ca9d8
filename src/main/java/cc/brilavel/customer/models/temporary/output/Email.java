/*
 * Plain holder of the addressing, subject and body text of one email.
 */
package cc.brilavel.customer.models.temporary.output;

public class Email
{
    public String To;
    public String From;
    public String ReplyTo;
    public String Subject;
    public String Body;
}
