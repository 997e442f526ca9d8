package cc.brilavel.customer.exceptions;

import cc.brilavel.customer.API;
import cc.brilavel.customer.models.Customer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.androidannotations.api.BackgroundExecutor;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        // Prepara o stack trace como stream para enviar por e-mail
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(output);
        ex.printStackTrace(ps);

        final ExceptionEmail em = getExceptionEmail(ex, output);

        // The e-mail is sent off the crashing thread, and the process exits with status 1 once
        // that send ends, whether or not it succeeded.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    API.exceptionLog.emailMobileException(em);
                } finally {
                    System.exit(1); // Força o encerramento
                }
            }
        });
    }

    public ExceptionEmail getExceptionEmail(final Throwable ex, final ByteArrayOutputStream output) {
        // Without a current customer, both the id and the name stay "N/A".
        String id = "N/A", customer = "N/A";

        Customer currentCustomer = Customer.getInstance();
        if (currentCustomer != null) {
            id = currentCustomer.Id.toString();
            customer = currentCustomer.Account.Name;
        }

        ExceptionEmail em = new ExceptionEmail();
        // The subject always carries v102, whatever build is running.
        em.Subject = String.format("[Android exception][v%d] %s", 102, ex.getMessage());
        // Runs of line breaks become "<br>" so the trace keeps its lines in the HTML body. For
        // example, "a\r\nb" becomes "a\n<br>b".
        em.Body = String.format("<div>[%s] %s</div><div>%s</div>", id, customer, output.toString().replaceAll("[\r\n]+", "\n<br>"));

        return em;
    }

    public static class ExceptionEmail {
        public String Body;
        public String Subject;
    }
}
