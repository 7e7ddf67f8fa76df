/*
 * Robolectric tests of the screens opened from the main drawer: units, invite, settings and
 * notifications. drawer finds a menu row by matching its text against the drawer string array and
 * returns the screen it starts. row waits until the list has the wanted position, then lays it
 * out. Intents meant for other apps, such as dial, map, share and mail, are read from the
 * activity's shadow instead of being run.
 */
package br.com.telvazo.pizzaprime.pizzaprime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.Dialogs.DevelopersDialog;
import br.com.telvazo.pizzaprime.pizzaprime.activities.ContractualAgreementsActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.DevelopersActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.InviteFriendsActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.MainActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.NotificationsActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.RatingUnitActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.SettingsActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.UnityActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.UnityDetailActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DrawerScreensTest extends AppTestBase {

    /** Taps the drawer item with the given text and opens the screen that it starts. */
    private static <T extends Activity> T drawer(MainActivity main, int item, Class<T> type) {
        ListView list = main.findViewById(R.id.nav_list_view);
        // The list position is the array index plus one, so list row 0 is not one of the array's
        // strings; a string missing from the array gives -1 + 1 = 0.
        int position = Arrays.asList(main.getResources().getStringArray(R.array.drawer_menu_items)).indexOf(main.getString(item)) + 1;
        // getChildAt takes a visible child index, which equals the position only while the list is
        // unscrolled.
        list.performItemClick(list.getChildAt(position), position, position);
        return next(main, type);
    }

    /** Waits for the list's rows and returns the row at the position, laid out. */
    private static View row(RecyclerView list, int position) {
        // The adapter is set and filled after a server answer, so both are awaited before layout.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Rows that fall outside this 1080 by 1920 area have no view holder.
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void unitsListByCityAndOpenOneToCallRouteAndSeeRatings() {
        UnityActivity units = drawer(signIn("cliente@exemplo.com", "senha123"), R.string.drawer_units, UnityActivity.class);
        RecyclerView list = units.findViewById(R.id.recycle_view);
        // Row 0 holds a city and row 1 a unit, and row 2 holds the next city, so the list mixes
        // city rows and unit rows.
        assertEquals("São Paulo", text(row(list, 0), R.id.unity_city));
        assertEquals("Unidade Pinheiros", text(row(list, 1), R.id.unity_name));
        assertEquals("Macapá", text(row(list, 2), R.id.unity_city));

        row(list, 0).performClick();
        UnityDetailActivity detail = next(units, UnityDetailActivity.class);
        assertEquals("Avenida Paulista, 900 - Bela Vista, São Paulo - SP", text(detail.getWindow().getDecorView(), R.id.unity_detail_unity_address_text));
        detail.findViewById(R.id.unity_detail_unity_call_button).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:(11) 3000-1001", dial.getData().toString());
        detail.findViewById(R.id.unity_detail_unity_route_button).performClick();
        Intent route = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        // The route is a geo URI with zero coordinates and the encoded address as its query.
        assertEquals("geo:0,0?q=" + Uri.encode("Avenida Paulista, 900 - Bela Vista, São Paulo - SP"), route.getDataString());

        detail.findViewById(R.id.unity_detail_unity_rating_button).performClick();
        RatingUnitActivity ratings = next(detail, RatingUnitActivity.class);
        // The first rating is at row 1, since row 0 of this list holds no rating.
        View first = row(ratings.findViewById(R.id.rating_unit_recycler_view), 1);
        assertEquals("Carlos", text(first, R.id.ratings_unit_user_name_text_view));
        assertEquals("Entrega rápida.", text(first, R.id.ratings_unit_user_comment_text_view));
    }

    @Test
    public void inviteShowsAndSharesTheOwnCodeAndRedeemsAnother() {
        InviteFriendsActivity invite = drawer(signIn("cliente@exemplo.com", "senha123"), R.string.drawer_invite, InviteFriendsActivity.class);
        TextView code = invite.findViewById(R.id.promo_code_text_view);
        // The code comes from the server, so the test waits until the view has text.
        waitFor(() -> code.getText().length() > 0);
        assertEquals("MARIA10", code.getText().toString());

        invite.findViewById(R.id.send_cupom_button).performClick();
        // The share intent is wrapped in the started chooser intent, so it is taken from
        // EXTRA_INTENT.
        Intent share = shadowOf(invite).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(invite.getString(R.string.invite_friends_invitation_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Baixe o aplicativo, use o meu código de convite MARIA10 e ganhe desconto no seu primeiro pedido!", share.getStringExtra(Intent.EXTRA_TEXT));

        EditText field = invite.findViewById(R.id.cupom_edit_text);
        field.setText("PEDRO20");
        invite.findViewById(R.id.apply_cupom_button).performClick();
        waitFor(() -> "Código resgatado com sucesso".equals(ShadowToast.getTextOfLatestToast()));
        // A successful redemption clears the field.
        assertEquals("", field.getText().toString());
    }

    @Test
    public void inviteRefusesAnEmptyFieldAndCodesThatCannotBeRedeemed() {
        InviteFriendsActivity invite = drawer(signIn("novo@exemplo.com", "senha123"), R.string.drawer_invite, InviteFriendsActivity.class);
        invite.findViewById(R.id.apply_cupom_button).performClick();
        // An empty field is refused with a toast before any request.
        assertEquals("Preencha o campo de Código Promocional", ShadowToast.getTextOfLatestToast());

        EditText field = invite.findViewById(R.id.cupom_edit_text);
        // The same code redeemed twice fails the second time, and an unknown code fails too.
        String[][] answers = {{"JOAO30", "Código resgatado com sucesso"}, {"JOAO30", "Código inválido"},
                {"PEDRO20", "Código inválido"}, {"NENHUM", "Código inválido"}};
        for (String[] answer : answers) {
            // The toast is reset so the wait below only sees the answer to this code.
            ShadowToast.reset();
            field.setText(answer[0]);
            invite.findViewById(R.id.apply_cupom_button).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            // The code is the assertion message, so a failure names the code that got the wrong
            // answer.
            assertEquals(answer[0], answer[1], ShadowToast.getTextOfLatestToast());
        }
        // A refused code stays in the field.
        assertEquals("NENHUM", field.getText().toString());
    }

    @Test
    public void settingsOpenInviteRatingMailTermsAndDevelopers() {
        SettingsActivity settings = drawer(signIn("cliente@exemplo.com", "senha123"), R.string.drawer_settings, SettingsActivity.class);
        RecyclerView list = settings.findViewById(R.id.recycle_view);
        row(list, 0).performClick();
        assertEquals(InviteFriendsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // A mail app that handles mailto SENDTO is registered so the feedback path finds a
        // handler.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail";
        mail.activityInfo.name = "mail.Compose";
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
        // Ratings of 4 and then 3 are given, and the checks below show that both together start
        // exactly one activity, the email.
        for (int stars : new int[]{4, 3}) {
            row(list, 1).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((RatingBar) dialog.findViewById(R.id.rating_dialog_ratingBar)).setRating(stars);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent email = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertArrayEquals(new String[]{settings.getString(R.string.feedback_email)}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // A null here proves that no second activity was started.
        assertNull(shadowOf(settings).getNextStartedActivity());

        row(list, 2).performClick();
        // next only checks that the terms screen was started.
        next(settings, ContractualAgreementsActivity.class);
        row(list, 3).performClick();
        DevelopersActivity developers = next(settings, DevelopersActivity.class);
        developers.findViewById(R.id.developers_insta).performClick();
        Intent link = shadowOf(developers).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://instagram.example/sample-studio/", link.getDataString());
        // A long press on this image opens the developers dialog.
        developers.findViewById(R.id.mobile_imageview).performLongClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DevelopersDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void notificationsListAndRemoveOneAfterConfirming() {
        MainActivity main = signIn("cliente@exemplo.com", "senha123");
        NotificationsActivity notifications = drawer(main, R.string.drawer_notifications, NotificationsActivity.class);
        RecyclerView list = notifications.findViewById(R.id.recycle_view);
        assertEquals("Terça tem pizza com preço especial.", text(row(list, 1), R.id.notification_recycle_view_item_detail_text));

        // A long press asks for confirmation before removing the notification.
        row(list, 0).performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Remover Notificação", text(confirm.getWindow().getDecorView(), R.id.alertTitle));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list shrinks from two rows to one, and the remaining row is the one that was at
        // position 1.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Terça tem pizza com preço especial.", text(row(list, 0), R.id.notification_recycle_view_item_detail_text));
    }
}
