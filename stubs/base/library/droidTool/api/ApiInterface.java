// Stand-in for the in-house library base.library.droidTool: the LMS server's endpoints.
package base.library.droidTool.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import ege.lms.savethechildren.bangladesh.models.changePassword.ChangePassword;
import ege.lms.savethechildren.bangladesh.models.changePassword.ChangePasswordResponse;
import ege.lms.savethechildren.bangladesh.models.registration.RegistrationResponse;
import ege.lms.savethechildren.bangladesh.models.registration.Student;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiInterface {
    @POST("Fetch")
    Call<JsonArray> fetch(@Body SqlPacket packet);

    @POST("Sync/{table}")
    Call<RegistrationResponse> sync(@Path("table") String table, @Body Object row);

    @POST("Login")
    Call<JsonObject> login(@Body Map<String, String> body);

    @POST("Registration")
    Call<RegistrationResponse> registration(@Body Student student);

    @POST("ChangePassword")
    Call<ChangePasswordResponse> changePassword(@Header("Content-Type") String contentType, @Body ChangePassword body);
}
