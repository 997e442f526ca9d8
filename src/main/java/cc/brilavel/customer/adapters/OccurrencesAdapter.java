/*
 * Lists occurrences with their last-message time, subject, status and consultant, and opens the
 * occurrence's chat when a row is tapped. When a file path is given, the tap first asks for
 * confirmation and passes the path on to the chat. Rows are recycled, and resources is taken once
 * from Brilavel's current context when the adapter is made.
 */
package cc.brilavel.customer.adapters;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.activities.OccurrenceChatActivity_;
import cc.brilavel.customer.activities.dialogs.ConfirmDialog;
import cc.brilavel.customer.models.Occurrence;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.DateTime;
import cc.brilavel.silvertape.ViewMagics;

import java.util.List;

public class OccurrencesAdapter extends ArrayAdapter<Occurrence> {
    Resources resources;
    FragmentManager fragmentManager;

    String filePath;

    /**
     * Set only by the three-argument constructor when filePath is non-null; it decides which click
     * branch runs.
     */
    boolean hasAttachment = false;

    public OccurrencesAdapter(Context context, List<Occurrence> objects) {
        super(context, 0, objects);
        resources = Brilavel.getCurrentContext().getResources();
    }

    /**
     * The confirmation dialog is shown through this activity's fragment manager; with the
     * two-argument constructor fragmentManager stays null and hasAttachment false, so taps go
     * straight to the chat.
     */
    public OccurrencesAdapter(Activity activity, List<Occurrence> objects, String filePath) {
        this(activity, objects);

        fragmentManager = activity.getFragmentManager();

        if (filePath != null) {
            hasAttachment = true;
            this.filePath = filePath;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Occurrence occurrence = getItem(position);

        // Rows are recycled, so the time, status and consultant fields below are rewritten in
        // both branches to clear a previous occurrence's values.
        if (convertView == null) {
            convertView = LayoutInflater
                    .from(getContext())
                    .inflate(R.layout.partial_occurrence, parent, false);
        }

        ViewMagics viewMagics = ViewMagics.at(convertView);

        if (occurrence.Chat != null) {
            // The time shows DateTime.pretty of the chat's last message; without a chat it is
            // blanked.
            viewMagics.setTextFor(R.id.time, DateTime.pretty(occurrence.Chat.LastMessage));
        } else {
            viewMagics.setTextFor(R.id.time, "");
        }

        viewMagics.setTextFor(R.id.title, occurrence.Subject);

        // An occurrence stored only locally shows a clock icon and the status_sending text instead
        // of its status name; in both cases the icon colour comes from its status.
        if (occurrence.LocalOnly) {
            viewMagics
                    .find(R.id.status)
                    .setTextFor(R.id.icon, resources.getString(R.string.icon_clock))
                    .setTextColorFor(R.id.icon, occurrence.getOccurrenceStatus().getIconColor())
                    .setTextFor(R.id.description, resources.getString(R.string.status_sending));
        } else {
            viewMagics
                    .find(R.id.status)
                    .setTextFor(R.id.icon, resources.getString(R.string.icon_circle))
                    .setTextColorFor(R.id.icon, occurrence.getOccurrenceStatus().getIconColor())
                    .setTextFor(R.id.description, occurrence.getOccurrenceStatus().getName());
        }

        // Falls back to the occurrence_noConsultantAssociated string when no agent is assigned;
        // otherwise the agent's account name is shown.
        String consultantName = occurrence.Agent == null ?
                getContext().getString(R.string.occurrence_noConsultantAssociated) :
                occurrence.Agent.Account.Name;

        viewMagics.find(R.id.consultant)
                .setTextFor(R.id.icon, Brilavel.getCurrentContext().getString(R.string.icon_person))
                .setTextFor(R.id.description, consultantName);

        // A new listener is set on every bind so a recycled row opens the occurrence it now shows,
        // not the one it held before.
        convertView.setOnClickListener(createOnClickListener(occurrence));

        return convertView;
    }

    private View.OnClickListener createOnClickListener(final Occurrence occurrence) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasAttachment) {
                    // Confirming opens the chat with both arg_mediaPath and arg_occurrenceId;
                    // cancel does nothing.
                    new ConfirmDialog()
                            .setTitle("Confirmar Ocorrência")
                            .setContentText("Enviar a imagem para esta ocorrência?")
                            .setConfirmButtonText("Confirmar")
                            .setActions(new ConfirmDialog.DialogActions() {
                                @Override
                                public void confirm() {
                                    Intent intent = new Intent(Brilavel.getCurrentContext(), OccurrenceChatActivity_.class);

                                    intent.putExtra("arg_mediaPath", filePath);
                                    intent.putExtra("arg_occurrenceId", occurrence.Id.toString());

                                    getContext().startActivity(intent);
                                }

                                @Override
                                public void cancel() {}
                            })
                            .show(fragmentManager, "confirmOccurrence");
                } else {
                    // Without an attachment the chat opens directly, with only the occurrence id
                    // as a string.
                    Intent intent = new Intent(Brilavel.getCurrentContext(), OccurrenceChatActivity_.class);
                    intent.putExtra("arg_occurrenceId", occurrence.Id.toString());

                    getContext().startActivity(intent);
                }
            }
        };
    }
}
