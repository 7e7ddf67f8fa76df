/*
 * Builds the settings screen as a vertical list whose row taps are routed by position: three rows
 * open other screens and one shows a rating dialog. onCreate inflates the shared recycler layout,
 * then setRecyclerView wires the adapter with its click listener and a layout manager. The rating
 * dialog reads its RatingBar only when the positive button is pressed. A score of 3 or less then
 * sends the user to an e-mail app addressed to the feedback address.
 */
package br.com.telvazo.pizzaprime.pizzaprime.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.adapters.SettingsAdapter;

public class SettingsActivity extends BaseActivity {

    private SettingsAdapter settingsAdapter;
    private RecyclerView settingsRecycleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_recycle_view);

        // The view must be found before setRecyclerView runs, because that method configures this
        // field.
        settingsRecycleView = (RecyclerView) findViewById(R.id.recycle_view);
        setRecyclerView();
        setActionsBar("Configurações");
    }

    private void setRecyclerView() {

        settingsAdapter = new SettingsAdapter(getApplicationContext(), new SettingsAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {

                // The cases follow the order in which the adapter lays out its rows, so reordering
                // rows there changes what each tap opens; a position outside 0 to 3 matches no
                // case and does nothing.
                switch (position) {
                    case 0:
                        Intent inviteFriendsIntent = new Intent(getActivity(), InviteFriendsActivity.class);
                        startActivity(inviteFriendsIntent);
                        break;

                    case 1:
                        showRatingDialog();
                        break;

                    case 2:
                        Intent settingsIntent = new Intent(getActivity(), ContractualAgreementsActivity.class);
                        startActivity(settingsIntent);
                        break;

                    case 3:
                        Intent developersIntent = new Intent(getActivity(), DevelopersActivity.class);
                        startActivity(developersIntent);
                        break;
                }
            }
        });

        settingsRecycleView.setHasFixedSize(true);
        settingsRecycleView.setAdapter(settingsAdapter);

        // A RecyclerView lays out no rows until it has a layout manager, so this step is needed
        // for the list to appear.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        settingsRecycleView.setLayoutManager(llm);

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public void showRatingDialog() {

        // The view is inflated without a parent because the dialog builder attaches it through
        // setView. It is final so the button callback can find the RatingBar inside it.
        final View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_rating_app, null);


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final AlertDialog mAlert = builder.setView(view)

                // positive button: low ratings open an e-mail to send feedback
                .setPositiveButton("Avaliar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        RatingBar mRatingBar = (RatingBar) view.findViewById(R.id.rating_dialog_ratingBar);

                        // Only the bar's value at the moment of the press counts. For example, a
                        // progress of 2 opens the mail app, while 4 just closes the dialog with no
                        // further action.
                        if (mRatingBar.getProgress() <= 3) {
                            Intent intent = new Intent(Intent.ACTION_SENDTO);
                            // ACTION_SENDTO with a bare "mailto:" URI limits the choice to e-mail
                            // apps, and the recipient goes in EXTRA_EMAIL as a one-element array.
                            intent.setData(Uri.parse("mailto:"));
                            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {getString(R.string.feedback_email)});

                            // startActivity would throw if no app handles the intent, so in that
                            // case the intent is dropped without any message.
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }
                        }

                    }
                })

                // negative button cancel
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    // The handler is empty, so the dialog's own dismissal on a button press is the
                    // only effect.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();

        mAlert.show();

    }

    @Override
    protected void onResume() {
        // The screen name is passed before the superclass resume runs.
        setTileAnalytics("Configurações");
        super.onResume();
    }
}
