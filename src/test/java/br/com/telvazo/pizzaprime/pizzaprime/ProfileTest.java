/*
 * Drives the profile area through Robolectric after a sign-in from the base class. The profile is
 * reached from the main screen's drawer, and its order list leads on to an order's detail screen.
 * Each test clicks a control, gets the started screen through `next`, and polls with `waitFor`
 * until the asynchronous data shows. The helpers here read texts by view id, read the latest
 * dialog's message, and lay lists out so that their rows exist. The tests depend on seeded
 * accounts and orders, so the password test puts the seed password back before it ends.
 */
package br.com.telvazo.pizzaprime.pizzaprime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.activities.EditProfileActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.LoginActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.MainActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.MyPizzaBoxActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.ProfileActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.RecentlyOrderedDetailActivity;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.MyPizzaBoxCheckout;
import br.com.telvazo.pizzaprime.pizzaprime.utils.SharedPreferencesHelper;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics make drawing produce real pixels, which the photo test needs when it samples a
 * colour from the loaded picture.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTestBase {

    /**
     * These are the profile's list of orders and the detail screen's list of an order's items.
     */
    private static final int ORDERS = R.id.profile_orders_recycler_view, ITEMS = R.id.my_recently_order_recycler_view;

    /** The texts of the views with these ids in a screen or a row, joined by spaces. */
    private static String text(Object root, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            // The root can be a screen or a view, such as a row or a dialog's decor view, and each
            // id must name a `TextView` under it.
            View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
            // A space goes only between texts, so the ids of "01" and "Mar" give "01 Mar".
            out.append(out.length() == 0 ? "" : " ").append(((TextView) view).getText());
        }
        return out.toString();
    }

    private static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no dialog or no message view the result is "", so a `waitFor` comparison keeps
        // polling instead of throwing.
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** Lays the list out as the screen would and gives its n-th row, or null. */
    private static View row(Activity activity, int list, int n) {
        RecyclerView view = activity.findViewById(list);
        // A `RecyclerView` creates child rows only in layout, and the 4000-pixel height leaves
        // room for several rows. While fewer than n+1 rows are laid out, `getChildAt` gives null,
        // which callers poll on.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        return view.getChildAt(n);
    }

    /** The drawer's header opens the profile. */
    private static ProfileActivity profile(MainActivity main) {
        ListView drawer = main.findViewById(R.id.nav_list_view);
        // The drawer's first row is its header, at position 0.
        drawer.performItemClick(drawer.getChildAt(0), 0, 0);
        return next(main, ProfileActivity.class);
    }

    private static RecentlyOrderedDetailActivity order(ProfileActivity profile, int n) {
        // This waits for the orders to load before tapping, and then waits for the detail's second
        // item row, so at least two items are shown.
        waitFor(() -> row(profile, ORDERS, n) != null);
        row(profile, ORDERS, n).performClick();
        RecentlyOrderedDetailActivity detail = next(profile, RecentlyOrderedDetailActivity.class);
        waitFor(() -> row(detail, ITEMS, 1) != null);
        return detail;
    }

    @Test
    public void editProfileSavesNameAndPhoneAndSendsANewPhoto() throws Exception {
        signIn("cliente@exemplo.com", "senha123");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> text(main.get(), R.id.drawer_menu_profile_name).equals("Maria Cliente"));
        // Pausing the main screen here lets the later `resume()` show whether it re-reads the
        // profile name.
        ProfileActivity profile = profile(main.pause().get());
        profile.findViewById(R.id.profile_edit_button).performClick();
        EditProfileActivity edit = next(profile, EditProfileActivity.class);
        EditText name = edit.findViewById(R.id.edit_profile_name), phone = edit.findViewById(R.id.edit_profile_phone);
        // The fields start empty and fill when the profile data arrives.
        waitFor(() -> name.length() > 0);
        assertEquals("(11) 98765-4321", phone.getText().toString());

        // The camera app (there to take the intent, allowed when asked) saves a red picture in the helper's file.
        ComponentName camera = new ComponentName("camera.app", "camera.app.Camera");
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(edit.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(edit.getPackageManager()).addIntentFilterForActivity(camera, filter);
        // Choice 0 opens the camera and choice 1 the gallery, as the second test shows. The
        // returned intent carries the file uri that the camera is to write.
        Intent capture = photo(edit, R.id.profile_picture, 0);
        Bitmap picture = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // Writing a red PNG to the `EXTRA_OUTPUT` path is what a real camera would do before
        // answering.
        try (FileOutputStream out = new FileOutputStream(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // `receiveResult` hands the result to the request that started `capture`, so the request
        // code matches.
        shadowOf(edit).receiveResult(capture, Activity.RESULT_OK, null);
        waitFor(() -> ShadowToast.showedToast("Atualização de foto realizada com sucesso"));
        ImageView image = edit.findViewById(R.id.profile_picture);
        // The new picture arrives as a `TransitionDrawable` whose layer 1 is the loaded image.
        waitFor(() -> image.getDrawable() instanceof TransitionDrawable);
        Drawable loaded = ((TransitionDrawable) image.getDrawable()).getDrawable(1);
        // The bitmap is reused as a blue canvas, so a transparent or missing layer would leave
        // blue at the centre. The pixel at (8, 8) must be mostly red: red above 200, green and
        // blue below 60.
        picture.eraseColor(Color.BLUE);
        loaded.setBounds(0, 0, 16, 16);
        loaded.draw(new Canvas(picture));
        int pixel = picture.getPixel(8, 8);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);

        name.setText("Maria Souza");
        phone.setText("(11) 90000-1111");
        edit.findViewById(R.id.edit_profile_edit_button).performClick();
        // The screen finishes only after the save has been answered.
        waitFor(edit::isFinishing);
        assertTrue(ShadowToast.showedToast("Atualização de dados realizada com sucesso"));
        main.resume();
        assertEquals("Maria Souza", text(main.get(), R.id.drawer_menu_profile_name));
        // A fresh edit screen loads the values again, which shows that the saved name and phone
        // came back from the backend.
        Activity again = open(new Intent(edit, EditProfileActivity.class));
        waitFor(() -> text(again, R.id.edit_profile_name, R.id.edit_profile_phone).equals("Maria Souza (11) 90000-1111"));
    }

    @Test
    public void aPhotoThatComesBackToARecreatedEditScreenIsRefused() {
        ProfileActivity profile = profile(signIn("cliente@exemplo.com", "senha123"));
        profile.findViewById(R.id.profile_edit_button).performClick();
        // A controller is built from the intent that the profile started, so the screen can be
        // recreated later.
        ActivityController<EditProfileActivity> edit = Robolectric.buildActivity(EditProfileActivity.class, shadowOf(profile).getNextStartedActivity()).setup();
        photo(edit.get(), R.id.profile_picture, 1); // the gallery is open
        // Recreating gives a new instance while the gallery is still open.
        EditProfileActivity recreated = edit.recreate().get();
        // The gallery's result, request code 2 with a content uri, reaches the new instance, which
        // must answer with the photo-update error toast.
        shadowOf(recreated).callOnActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        assertEquals(recreated.getString(R.string.error_photo_update), ShadowToast.getTextOfLatestToast());
    }

    private static void changePassword(ProfileActivity profile, String current, String password) {
        profile.findViewById(R.id.profile_password_button).performClick();
        // The latest dialog is the password dialog that the click just opened. The new password
        // goes into both the new and confirm fields.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.change_password_current)).setText(current);
        ((EditText) dialog.findViewById(R.id.change_password_new)).setText(password);
        ((EditText) dialog.findViewById(R.id.change_password_confirm)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void changingThePasswordNeedsTheCurrentOneThenOnlyTheNewOneSignsIn() {
        ProfileActivity profile = profile(signIn("novo@exemplo.com", "senha123"));
        String wrong = profile.getString(R.string.error_wrong_password);
        changePassword(profile, "errada", "nova4567");
        // A wrong current password is answered with an alert that shows the wrong-password
        // message.
        waitFor(() -> alert().equals(wrong));
        changePassword(profile, "senha123", "nova4567");
        waitFor(() -> "Senha alterada com sucesso".equals(ShadowToast.getTextOfLatestToast()));

        // After the change, the old password must fail on the login screen with the same alert,
        // and the screen must stay open.
        Activity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.login_username_edit_text)).setText("novo@exemplo.com");
        ((EditText) login.findViewById(R.id.login_password_edit_text)).setText("senha123");
        login.findViewById(R.id.login_login_button).performClick();
        waitFor(() -> alert().equals(wrong));
        assertFalse(login.isFinishing());
        // Back to the seed password for the other tests.
        changePassword(profile(signIn("novo@exemplo.com", "nova4567")), "nova4567", "senha123");
        // The second toast is the success of the restore, after the first change's success.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
    }

    @Test
    public void pastOrdersAreListedAPendingOneCanBeCancelledAndATapShowsItsDetails() {
        ProfileActivity empty = profile(signIn("novo@exemplo.com", "senha123"));
        waitFor(() -> row(empty, ORDERS, 0) != null);
        // An account with no orders shows a single text row with the empty message.
        assertEquals("Não existem itens disponíveis.", ((TextView) row(empty, ORDERS, 0)).getText().toString());

        ProfileActivity profile = profile(signIn("cliente@exemplo.com", "senha123"));
        waitFor(() -> row(profile, ORDERS, 2) != null);
        View pending = row(profile, ORDERS, 0);
        assertEquals("01 Mar Pedido - 1003 Preço - R$\u00a089,80 Status - Pendente", text(pending, R.id.day_text_view,
                R.id.month_text_view, R.id.title_text_view, R.id.detail_text_view, R.id.status_text_view));
        // 477,22 is the third order's items at 553,20, minus the 82,98 discount (15%), plus 7,00
        // shipping.
        assertEquals("Preço - R$\u00a0477,22", text(row(profile, ORDERS, 2), R.id.detail_text_view));

        // The long press opens a cancel dialog and must start no screen.
        hold(pending);
        assertNull(shadowOf(profile).getNextStartedActivity()); // the press that opened the dialog is no tap
        assertEquals("Deseja cancelar este pedido?", alert());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(row(profile, ORDERS, 0), R.id.status_text_view).equals("Status - Cancelado"));
        // Once an order is cancelled, a long press on it opens no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        row(profile, ORDERS, 0).performLongClick();
        assertSame(before, ShadowDialog.getLatestDialog());

        RecentlyOrderedDetailActivity detail = order(profile, 2);
        assertEquals("R$\u00a0553,20 R$\u00a082,98 R$\u00a07,00",
                text(detail, R.id.checkout_price_text_view, R.id.repeat_order_discount, R.id.repeat_order_shipment));
        // Each line total is quantity times unit price: 6 × 62,90 = 377,40, 2 × 69,90 = 139,80 and
        // 3 × 12,00 = 36,00, which sum to 553,20.
        String[] items = {"Calabresa QTD: 6 R$\u00a0377,40", "Portuguesa QTD: 2 R$\u00a0139,80", "Coca-Cola 2L QTD: 3 R$\u00a036,00"};
        for (int n = 0; n < items.length; n++) {
            assertEquals(items[n], text(row(detail, ITEMS, n), R.id.my_pizza_box_title, R.id.custom_number_value, R.id.my_pizza_box_price));
        }
    }

    @Test
    public void repeatingAnOrderNeedsAStoreThatCanMakeItThenTheCartHoldsItsItems() {
        // The repeat reads the current address and the closer store from shared preferences. With
        // this first store id the order cannot be repeated, so no screen opens.
        SharedPreferencesHelper.getInstance().putCurrentAddressId("e1");
        SharedPreferencesHelper.getInstance().putCloserStoreId("57f3be5d09bed1abd5000102");
        RecentlyOrderedDetailActivity detail = order(profile(signIn("cliente@exemplo.com", "senha123")), 2);
        detail.findViewById(R.id.checkout_button).performClick();
        waitFor(() -> "Não é possível repetir o seu pedido!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(detail).getNextStartedActivity());

        // With this store id the repeat succeeds and opens the cart.
        SharedPreferencesHelper.getInstance().putCloserStoreId("57f3be5d09bed1abd5000101");
        detail.findViewById(R.id.checkout_button).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        MyPizzaBoxActivity box = next(detail, MyPizzaBoxActivity.class);
        assertEquals(3, MyPizzaBoxCheckout.getInstance().getItemsCount());
        assertEquals("Calabresa", text(row(box, R.id.my_pizza_box_recycler_view, 0), R.id.my_pizza_box_title));
        // Leaving the detail screen with back empties the cart that the repeat filled.
        detail.onBackPressed();
        assertEquals(0, MyPizzaBoxCheckout.getInstance().getItemsCount());
    }

    @Test
    public void ratingAnOrderSendsItsMarksAndARatedOrderShowsThemReadOnly() {
        ProfileActivity profile = profile(signIn("cliente@exemplo.com", "senha123"));
        RecentlyOrderedDetailActivity detail = order(profile, 2);
        // Row 3 comes after the order's three items and is the footer that opens the rating
        // dialog.
        View footer = row(detail, ITEMS, 3);
        assertEquals(detail.getString(R.string.recently_order_details_rating_title), text(footer, R.id.label_footer_view));
        footer.performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        int[] bars = {R.id.rating_food, R.id.rating_package, R.id.rating_costs, R.id.rating_delivery};
        // The four bars get ratings 2, 3, 4 and 5.
        for (int n = 0; n < bars.length; n++) {
            ((RatingBar) rating.findViewById(bars[n])).setRating(n + 2);
        }
        ((EditText) rating.findViewById(R.id.rating_dialog_comment)).setText("Massa ótima");
        rating.findViewById(R.id.rating_buy_again).performClick();
        rating.findViewById(R.id.ratting_send_ratting_button).performClick();
        waitFor(() -> "Pedido avaliado com sucesso!".equals(ShadowToast.getTextOfLatestToast()));
        // Sending a rating again for the same order must fail with the error toast.
        footer.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ratting_send_ratting_button).performClick();
        waitFor(() -> "Erro ao avaliar pedido!".equals(ShadowToast.getTextOfLatestToast()));

        // Opening the order again shows the see-rating footer, and its dialog shows the sent marks
        // as indicators and the comment disabled.
        RecentlyOrderedDetailActivity rated = order(profile, 2);
        footer = row(rated, ITEMS, 3);
        assertEquals(detail.getString(R.string.recently_order_details_see_rating_title), text(footer, R.id.label_footer_view));
        footer.performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        for (int n = 0; n < bars.length; n++) {
            RatingBar bar = shown.findViewById(bars[n]);
            assertEquals(n + 2, bar.getProgress());
            assertTrue(bar.isIndicator());
        }
        assertEquals("Massa ótima", text(shown.getWindow().getDecorView(), R.id.rating_dialog_comment));
        assertFalse(shown.findViewById(R.id.rating_dialog_comment).isEnabled());
    }
}
