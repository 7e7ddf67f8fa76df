/*
 * Lists the user's notifications in a RecyclerView, or a single 'no items' row when the list is
 * empty. Each notification row shows a fixed title and the message text. A long press passes the
 * notification's id to the removal listener given at construction. Item count and view type both
 * depend only on whether the list is empty, so the empty row and real rows never appear together.
 */
package br.com.telvazo.pizzaprime.pizzaprime.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.activities.NotificationsActivity;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.NotificationsResponse;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter {

    public static final int TYPE_ITEM = 1;
    public static final int TYPE_EMPTY = 3;

    private List<NotificationsResponse> mNotificationsItems;
    NotificationsActivity.RemoveNotification mListener;

    public NotificationAdapter(List<NotificationsResponse> notifications, NotificationsActivity.RemoveNotification listener) {
        mNotificationsItems = notifications;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // An empty list produces one TYPE_EMPTY row, which is bound with the default empty-list
        // text.
        if (viewType == TYPE_EMPTY) {
            View sectionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_item_default, parent, false);
            holder = new EmptyItemVH(sectionView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_recycle_view_item, parent, false);
            holder = new NotificationViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any holder other than the empty row is a notification row. position can index the list
        // directly, since the empty row exists only when the list is empty.
        if (holder instanceof EmptyItemVH)
            ((EmptyItemVH) holder).bind("Não existem itens disponíveis.");
        else
            ((NotificationViewHolder) holder).Bind(mNotificationsItems.get(position));
    }

    @Override
    public int getItemCount() {
        // One extra row covers the empty case: 0 notifications gives 1 row, while 4 notifications
        // give 4 rows.
        return mNotificationsItems.size() == 0 ? 1 : mNotificationsItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mNotificationsItems.size() == 0 ? TYPE_EMPTY : TYPE_ITEM;
    }



    public class EmptyItemVH extends RecyclerView.ViewHolder {

        public EmptyItemVH(View itemView) {
            super(itemView);
        }

        public void bind(String errorLabel) {
            // The empty layout's root must be a TextView, since itemView is cast to one.
            TextView textView = ((TextView) itemView);
            textView.setText(errorLabel);
        }
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {


        TextView titleTextView, detailTextView;

        public NotificationViewHolder(View itemView) {
            super(itemView);

            titleTextView = (TextView) itemView.findViewById(R.id.notification_recycle_view_item_title_text);
            detailTextView = (TextView) itemView.findViewById(R.id.notification_recycle_view_item_detail_text);
        }

        public void Bind(final NotificationsResponse notification) {
            // The title is the same fixed text for every notification; only the detail comes from
            // the data.
            titleTextView.setText("Notificação");
            detailTextView.setText(notification.getMessage());

            // The listener is set on each bind, so a recycled row removes the notification it
            // shows now. Returning false leaves the long press unconsumed.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mListener.removeNotification(notification.getId());
                    return false;
                }
            });
        }

    }

}
