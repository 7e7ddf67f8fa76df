/*
 * Shows the user's notifications in a vertical list and lets them delete one after confirming.
 * onCreate shows a progress indicator and asks AccountProvider for the notifications. On success
 * the list is stored and the adapter is built; on failure the progress is dismissed and the error
 * is shown. The adapter reports a row through the RemoveNotification callback, which opens a
 * confirmation dialog. Only the positive answer sends the delete request for that notification
 * string.
 */
package br.com.telvazo.pizzaprime.pizzaprime.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.adapters.NotificationAdapter;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.NotificationsResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.AccountProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class NotificationsActivity extends BaseActivity {

    private RecyclerView notificationRecycleView;
    private AccountProvider mProvider;
    private NotificationAdapter notificationAdapter;
    /**
     * Starts as an empty list so the field is never null before the asynchronous response replaces
     * it with the fetched list.
     */
    private List<NotificationsResponse> notifications = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_recycle_view);
        notificationRecycleView = (RecyclerView) findViewById(R.id.recycle_view);
        // The provider must exist before the request below; getActivity returns this activity, so
        // the provider works with this screen as its context.
        mProvider = new AccountProvider(getActivity());
        setActionsBar("Notificações");
        try {
            // Both callback branches dismiss this indicator, so it stays visible until the request
            // answers one way or the other.
            showProgress();
            mProvider.getNotifications(new ResponseHandler.OnResponse<List<NotificationsResponse>>() {
                @Override
                public void onResponseSuccess(List<NotificationsResponse> response) {
                    notifications = response;
                    // The adapter is created only once data arrives, so the RecyclerView has no
                    // adapter until the success callback runs.
                    setRecyclerView();
                    dismissProgress();
                }

                @Override
                public void onFailure(String error, int code) {
                    dismissProgress();
                    showErrorAlert(error);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    private void setRecyclerView(){
        // The adapter hands back the notification's string, and removal goes through the
        // confirmation dialog instead of calling the delete directly.
        notificationAdapter = new NotificationAdapter(notifications, new RemoveNotification() {
            @Override
            public void removeNotification(String notification) {
                showDialog(notification);
            }
        });
        // Declares that adapter content changes do not alter the RecyclerView's own size, so
        // layout can skip re-measuring it.
        notificationRecycleView.setHasFixedSize(true);
        notificationRecycleView.setAdapter(notificationAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        notificationRecycleView.setLayoutManager(llm);
    }
    /**
     * The negative button has an empty handler, so choosing it only closes the dialog. The
     * captured notification string is passed on only for the positive button.
     */
    public void showDialog(final String notification) {
        new AlertDialog.Builder(this)
                .setTitle("Remover Notificação")
                .setMessage("Deseja remover esta notificação")
                .setNegativeButton("Não", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeNotificationRequest (notification);
                    }
                })
                .create()
                .show();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * The callback contract between this activity and NotificationAdapter. The argument is
     * whatever string the adapter passes for the chosen row.
     */
    public interface RemoveNotification{
        void removeNotification(String notification);
    }

    /**
     * Sends the delete through the same provider created in onCreate. On success the notification
     * leaves the list on screen, and a failure shows the provider's error text.
     */
    public void removeNotificationRequest(final String notification){
        try {
            mProvider.deleteNotifications(notification, new ResponseHandler.OnResponse<NotificationsResponse>() {
                @Override
                public void onResponseSuccess(NotificationsResponse response) {
                    for (int i = 0; i < notifications.size(); i++) {
                        if (notifications.get(i).getId().equals(notification))
                            notifications.remove(i);
                    }
                    notificationAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String error, int code) {
                    showErrorAlert(error);
                }
            });
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Sets the analytics screen name before the base class's onResume runs.
        setTileAnalytics("Notificações");
        super.onResume();
    }
}
