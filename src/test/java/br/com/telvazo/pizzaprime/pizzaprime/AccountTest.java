/*
 * Drives the account screens through Robolectric against the backend that AppTestBase starts. It
 * covers sign-in by email and password or by the social button, registration with its field
 * checks, password recovery, and log-out from the drawer. Each test opens LoginActivity itself,
 * types into its fields and clicks. It then either waits with waitFor for a network answer on the
 * main looper, or reads the started intent with next to open the following screen. The two
 * registering tests use different emails, and the second registers its own email twice to reach
 * the duplicate refusal.
 */
package br.com.telvazo.pizzaprime.pizzaprime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.activities.LoginActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.MainActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.RecoverPasswordActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.RegisterActivity;
import br.com.telvazo.pizzaprime.pizzaprime.utils.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

    /**
     * Opens the sign-in screen directly through AppTestBase.open, which creates it and, unless it
     * finished during creation, brings it to the resumed, visible state.
     */
    private static LoginActivity login() {
        return (LoginActivity) open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    /**
     * Replaces the whole text of the EditText with the given id; if the id is not on the
     * activity's layout, findViewById gives null and the call fails with a NullPointerException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Reads the name shown in the drawer header. It is empty until the account's data has loaded,
     * so callers wait for it to be non-empty before comparing.
     */
    private static String headerName(MainActivity main) {
        return ((TextView) main.findViewById(R.id.drawer_menu_profile_name)).getText().toString();
    }

    @Test
    public void signInOpensHomeWithTheAccountName() {
        MainActivity main = signIn("cliente@exemplo.com", "senha123");
        waitFor(() -> !headerName(main).isEmpty());
        // The expected name is the one the server holds for this seeded account, not anything
        // typed on the sign-in screen.
        assertEquals("Maria Cliente", headerName(main));
    }

    @Test
    public void signInRefusesAMalformedEmailAWrongPasswordAndAnUnknownEmail() {
        LoginActivity login = login();
        // An address with nothing after the @ is refused before any request: the toast is checked
        // right after the click, with no waitFor.
        type(login, R.id.login_username_edit_text, "cliente@");
        type(login, R.id.login_password_edit_text, "senha123");
        login.findViewById(R.id.login_login_button).performClick();
        assertEquals("Email inválido", ShadowToast.getTextOfLatestToast());

        // A known email with a wrong password and an unknown email must both get the same
        // wrong-password message. Each pass closes the alert with its negative button before the
        // next attempt.
        for (String email : new String[]{"cliente@exemplo.com", "ninguem@exemplo.com"}) {
            type(login, R.id.login_username_edit_text, email);
            type(login, R.id.login_password_edit_text, "errada");
            login.findViewById(R.id.login_login_button).performClick();
            // The answer comes back from the network, so the loop waits until the newest dialog is
            // a showing AlertDialog before reading its message view.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals(login.getString(R.string.error_wrong_password), message.getText().toString());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        // After both refusals the sign-in screen stays open and no session is marked as signed in.
        assertFalse(login.isFinishing());
        assertFalse(SharedPreferencesHelper.getInstance().isLogged());
    }

    @Test
    public void signInWithFacebookOpensHome() {
        // A system property is JVM-wide, so it is cleared in finally to keep it out of later tests
        // even when an assertion fails. The value holds four pipe-separated fields, and the
        // expected header joins the second and third.
        System.setProperty("facebook.account", "10150000000000001|João|Souza|joao.souza@exemplo.com");
        try {
            LoginActivity login = login();
            login.findViewById(R.id.login_facebook_btn).performClick();
            // The sign-in screen finishing marks that the sign-in went through and MainActivity
            // was started.
            waitFor(login::isFinishing);
            MainActivity main = next(login, MainActivity.class);
            waitFor(() -> !headerName(main).isEmpty());
            assertEquals("João Souza", headerName(main));
        } finally {
            System.clearProperty("facebook.account");
        }
    }

    /**
     * Opens registration from the sign-in screen's link and fills every text field with a valid
     * value. The gender spinner and the terms checkbox are left untouched for callers to set.
     * Changing only the CPF's last digit, to 6, is what makes it fail in
     * registerChecksStopAWrongForm.
     */
    private static RegisterActivity registerForm(String email) {
        LoginActivity login = login();
        login.findViewById(R.id.login_register_text_view).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.register_name_edit_text, "Ana Lima");
        type(register, R.id.register_email_edit_text, email);
        type(register, R.id.register_cpf_edit_text, "11144477735");
        type(register, R.id.register_birthday_edit_text, "02031995");
        type(register, R.id.register_phone_edit_text, "(11) 91234-5678");
        type(register, R.id.register_password_edit_text, "segredo1");
        type(register, R.id.register_confirm_password_edit_text, "segredo1");
        return register;
    }

    @Test
    public void registerKeepsTheAccountSoItCanSignIn() {
        RegisterActivity register = registerForm("ana@exemplo.com");
        // Option 1 of the photo chooser is the gallery, so the intent sent after permissions are
        // granted must be a pick action; no image is returned to the screen.
        assertEquals(Intent.ACTION_PICK, photo(register, R.id.register_photo_image_view, 1).getAction());
        ((Spinner) register.findViewById(R.id.gender_spinner)).setSelection(1);
        ((CheckBox) register.findViewById(R.id.register_check_box_text)).setChecked(true);
        // Sending waits for the server; the screen finishing marks success, and only then is the
        // success toast checked.
        register.findViewById(R.id.register_send_button).performClick();
        waitFor(register::isFinishing);
        assertEquals("Cadastro realizado com sucesso", ShadowToast.getTextOfLatestToast());

        // Signing in with the new credentials shows the account was stored on the server, not only
        // accepted by the form.
        MainActivity main = signIn("ana@exemplo.com", "segredo1");
        waitFor(() -> !headerName(main).isEmpty());
        assertEquals("Ana Lima", headerName(main));
    }

    @Test
    public void registerChecksStopAWrongForm() {
        RegisterActivity register = registerForm("bia@exemplo.com");
        EditText name = register.findViewById(R.id.register_name_edit_text);
        EditText email = register.findViewById(R.id.register_email_edit_text);
        EditText cpf = register.findViewById(R.id.register_cpf_edit_text);
        EditText birthday = register.findViewById(R.id.register_birthday_edit_text);
        EditText confirm = register.findViewById(R.id.register_confirm_password_edit_text);

        name.setText("");
        assertFalse(register.verifyFields());
        // Field problems appear as the EditText's error text, whereas the password and terms
        // checks at the end show toasts instead.
        assertEquals("Campo Vazio", name.getError().toString());
        name.setText("Ana Lima");
        email.setText("ana@exemplo");
        assertFalse(register.verifyFields());
        assertEquals("Emal inválido", email.getError().toString());
        email.setText("bia@exemplo.com");
        cpf.setText("11144477736");
        assertFalse(register.verifyFields());
        assertEquals("CPF inválido", cpf.getError().toString());
        cpf.setText("11144477735");
        // One digit short of the eight that registerForm types is refused.
        birthday.setText("0203199");
        assertFalse(register.verifyFields());
        assertEquals("Data de nascimento inválida", birthday.getError().toString());
        birthday.setText("02031995");
        confirm.setText("outra");
        assertFalse(register.verifyFields());
        assertEquals("As senhas não coincidem", ShadowToast.getTextOfLatestToast());
        confirm.setText("segredo1");
        // With the passwords matching again, the form still fails because registerForm never ticks
        // the terms box.
        assertFalse(register.verifyFields());
        assertEquals("Você deve aceitar os termos de uso", ShadowToast.getTextOfLatestToast());
        ((CheckBox) register.findViewById(R.id.register_check_box_text)).setChecked(true);
        assertTrue(register.verifyFields());

        register.findViewById(R.id.register_send_button).performClick();
        waitFor(register::isFinishing);
        // The same email is registered a second time on a fresh form. The server's refusal arrives
        // as a toast, and the screen stays open.
        RegisterActivity again = registerForm("bia@exemplo.com");
        ((CheckBox) again.findViewById(R.id.register_check_box_text)).setChecked(true);
        again.findViewById(R.id.register_send_button).performClick();
        waitFor(() -> "Usuário já cadastrado".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void recoverPasswordAnswersKnownAndUnknownEmails() {
        LoginActivity login = login();
        login.findViewById(R.id.login_forgot_password_text_view).performClick();
        RecoverPasswordActivity recover = next(login, RecoverPasswordActivity.class);
        // The mixed-case email still gets the sent answer, so the lookup is expected to ignore
        // letter case for this seeded account.
        type(recover, R.id.recover_password_email_edit_text, "Cliente@Exemplo.com");
        recover.findViewById(R.id.recover_password_recover_button).performClick();
        // Each answer is a toast from a network call, so the test waits for the exact text rather
        // than asserting right after the click.
        waitFor(() -> "Email enviado".equals(ShadowToast.getTextOfLatestToast()));

        type(recover, R.id.recover_password_email_edit_text, "ninguem@exemplo.com");
        recover.findViewById(R.id.recover_password_recover_button).performClick();
        waitFor(() -> "Usuário não encontrado".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logOutFromTheDrawerClearsTheSession() {
        MainActivity main = signIn("cliente@exemplo.com", "senha123");
        // The package's launcher intent is opened while signed in, and the launched screen must
        // not finish during creation.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertFalse(open(launcher).isFinishing());

        ListView drawer = main.findViewById(R.id.nav_list_view);
        String[] items = main.getResources().getStringArray(R.array.drawer_menu_items);
        // Drawer row positions run one ahead of the items array, since position 0 is taken by
        // another row (the one that opens the profile). The log-out index is shifted by one before
        // its child view is clicked.
        int logout = java.util.Arrays.asList(items).indexOf(main.getString(R.string.drawer_logout)) + 1;
        drawer.performItemClick(drawer.getChildAt(logout), logout, logout);
        // Logging out asks for confirmation. The positive button accepts, after which MainActivity
        // finishes and starts LoginActivity.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(main::isFinishing);
        next(main, LoginActivity.class);
        assertFalse(SharedPreferencesHelper.getInstance().isLogged());

        // Opened again after log-out, the launcher screen finishes during creation and starts
        // LoginActivity exactly once, as the null second read of started activities shows.
        Activity start = open(launcher);
        assertTrue(start.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
