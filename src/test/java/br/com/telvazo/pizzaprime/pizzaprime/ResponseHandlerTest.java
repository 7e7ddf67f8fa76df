/*
 * Checks how `ResponseHandler` turns Retrofit responses and failures into calls on its
 * `OnResponse` listener. `answer` builds a raw response with a code and a reason phrase and wraps
 * it as a success or an error. It feeds the result to a fresh callback whose listener records
 * every call as text in `answers`. The tests show which codes succeed and which messages are
 * replaced by app strings. They also show how 401 depends on the screen and how a timeout depends
 * on whether the screen is finishing.
 */
package br.com.telvazo.pizzaprime.pizzaprime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import br.com.telvazo.pizzaprime.pizzaprime.activities.LoginActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.RecoverPasswordActivity;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Callback;
import retrofit2.Response;

public class ResponseHandlerTest extends AppTestBase {

    /**
     * This list is shared by every callback built in one test, and JUnit gives each test a new
     * instance, so it starts empty.
     */
    private final List<String> answers = new ArrayList<>();

    private void answer(Activity activity, int code, String phrase) {
        okhttp3.Response raw = new okhttp3.Response.Builder().code(code).message(phrase).protocol(Protocol.HTTP_1_1)
                .request(new Request.Builder().url("http://localhost/").build()).build();
        // Any code from 200 to 299 is wrapped as a success with the body "corpo", and others get
        // an empty error body. 201 still reaches `onFailure` with its phrase.
        Response<String> response = code / 100 == 2 ? Response.success("corpo", raw)
                : Response.<String>error(ResponseBody.create(MediaType.parse("text/plain"), ""), raw);
        // The `Call` is passed as null.
        callback(activity).onResponse(null, response);
    }

    private Callback<String> callback(Activity activity) {
        return new ResponseHandler<String>(activity).retrofitCallback(new ResponseHandler.OnResponse<String>() {
            @Override
            public void onResponseSuccess(String body) {
                answers.add("ok " + body);
            }

            @Override
            public void onFailure(String message, int code) {
                // A failure is recorded as "code message", for example "409 Usuário já
                // cadastrado".
                answers.add(code + " " + message);
            }
        });
    }

    @Test
    public void onlyCode200SucceedsAndEachErrorCodeGetsItsMessage() {
        Activity screen = open(new Intent(RuntimeEnvironment.getApplication(), RecoverPasswordActivity.class));
        answer(screen, 200, "OK");
        answer(screen, 201, "Created");
        answer(screen, 402, "Senha incorreta");
        answer(screen, 340, "Usuário não encontrado");
        answer(screen, 500, "Erro");
        answer(screen, 409, "Usuário já cadastrado");
        // 402, 340 and 500 get the app's strings in place of the server's phrase, while 201 and
        // 409 keep their phrases.
        assertEquals(List.of("ok corpo", "201 Created", "402 " + screen.getString(R.string.error_wrong_password),
                "340 " + screen.getString(R.string.error_no_store_find), "500 " + screen.getString(R.string.error_not_know),
                "409 Usuário já cadastrado"), answers);

        Activity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // On the login screen a 401 is reported like any other failure and the screen stays open.
        answer(login, 401, "Sessão inválida");
        assertEquals("401 Sessão inválida", answers.get(answers.size() - 1));
        assertFalse(login.isFinishing());

        answers.clear();
        // On any other screen a 401 reports nothing, finishes the screen and starts the login
        // screen.
        answer(screen, 401, "Sessão inválida");
        assertTrue(answers.isEmpty());
        assertTrue(screen.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSocketTimeoutIsReportedOnceAndNotToAFinishingScreen() {
        Activity screen = open(new Intent(RuntimeEnvironment.getApplication(), RecoverPasswordActivity.class));
        // A timeout is reported as code 408 with a generic message.
        callback(screen).onFailure(null, new SocketTimeoutException());
        assertEquals(List.of("408 Erro inesperado, por favor tente novamente."), answers);
        screen.finish();
        // Once the screen is finishing, a timeout reaches the listener no more, so the count stays
        // at 1.
        callback(screen).onFailure(null, new SocketTimeoutException());
        assertEquals(1, answers.size());
    }
}
