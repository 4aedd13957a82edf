/*
 * callRegistration posts the given model through Retrofit and forwards the outcome to the listener
 * once, from onResponse or onFailure. The flag comes straight from the reply's Success, so a
 * refused registration arrives as false with the server's message.
 */
package ege.lms.savethechildren.bangladesh.utils.manager;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ApiClient;
import base.library.droidTool.api.ApiInterface;
import ege.lms.savethechildren.bangladesh.models.registration.RegistrationResponse;
import ege.lms.savethechildren.bangladesh.models.registration.Student;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a new Student to the server's Registration call and answers, on the UI thread, with the
 * reply's Success and Message (or false and the error text).
 */
public class UserRegistrationManager<T> {
    private final DroidTool dt;

    public UserRegistrationManager(DroidTool dt) {
        this.dt = dt;
    }

    /**
     * The model must be a Student; any other type fails here with ClassCastException, before a
     * request is sent.
     */
    public void callRegistration(T model, final onRegistrationResponse<T> l) {
        ApiInterface apiInterface = ApiClient.getClient(dt.c).create(ApiInterface.class);
        apiInterface.registration((Student) model).enqueue(new Callback<RegistrationResponse>() {
            @Override
            public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
                RegistrationResponse res = response.body();
                // A null body, as for a non-2xx status, is reported with the HTTP reason phrase.
                if (res == null) {
                    l.onResponse(false, response.message());
                } else {
                    l.onResponse(res.isSuccess(), res.getMessage());
                }
            }

            @Override
            public void onFailure(Call<RegistrationResponse> call, Throwable t) {
                l.onResponse(false, t.getMessage());
            }
        });
    }

    public interface onRegistrationResponse<T> {
        void onResponse(boolean status, String msg);
    }
}
