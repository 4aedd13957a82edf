/*
 * callLogin posts the typed username and password, and the Retrofit callback sorts the reply into
 * three outcomes: no body, a refusal (Success missing or false), or an accepted login. Only an
 * accepted reply reaches save. save empties the four login tables, parses the object named by
 * LoginMode, adds it and then writes the prefs. The listener hears true only after save returns,
 * and any RuntimeException from save is reported as a failure with its message. The tables are
 * emptied before the mode is checked, so an unknown mode leaves them empty and the prefs as they
 * were.
 */
package ege.lms.savethechildren.bangladesh.utils.manager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ApiClient;
import base.library.droidTool.api.ApiInterface;
import base.library.droidTool.database.Repository;
import ege.lms.savethechildren.bangladesh.models.login.LoginGroupInfo;
import ege.lms.savethechildren.bangladesh.models.login.LoginGroupMemberInfo;
import ege.lms.savethechildren.bangladesh.models.login.LoginStudentInfo;
import ege.lms.savethechildren.bangladesh.models.login.UserInfo;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Signs in through the server's Login call. On success it keeps the account in the prefs that the
 * other screens read and in the login tables of its mode (Student, Group or User), replacing any
 * earlier login rows. The answer arrives on the UI thread.
 */
public class LoginManager<T> {
    /**
     * Supplies the Context (c) for the API client and repositories, and the pref store that save
     * writes.
     */
    private final DroidTool dt;

    public LoginManager(DroidTool dt) {
        this.dt = dt;
    }

    /**
     * Returns at once; the listener is called later, once per request, from either onResponse or
     * onFailure.
     */
    public void callLogin(final String username, final String password, final onLoginResponse<T> l) {
        Map<String, String> body = new HashMap<>();
        body.put("UserName", username);
        body.put("Password", password);
        ApiInterface apiInterface = ApiClient.getClient(dt.c).create(ApiInterface.class);
        apiInterface.login(body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject res = response.body();
                // Retrofit leaves the body null for a non-2xx status, so the HTTP reason phrase
                // becomes the message.
                if (res == null) {
                    l.onResponse(false, response.message());
                } else if (!res.has("Success") || !res.get("Success").getAsBoolean()) {
                    l.onResponse(false, text(res, "Message"));
                } else {
                    // Guarded because a reply that says Success can still carry a mode or payload
                    // that save cannot handle; the listener then gets false and the exception's
                    // message, which may be null.
                    try {
                        save(res, username, password);
                    } catch (RuntimeException e) {
                        l.onResponse(false, e.getMessage());
                        return;
                    }
                    l.onResponse(true, text(res, "Message"));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport errors such as a refused connection or a timeout arrive here and never
                // reach onResponse.
                l.onResponse(false, t.getMessage());
            }
        });
    }

    /**
     * A missing key or a JSON null gives "", so {"Message":null} yields "" instead of an exception
     * from getAsString.
     */
    private static String text(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /**
     * Tables are written first and prefs last, so the prefs change only when parsing the mode's
     * payload has succeeded.
     */
    private void save(JsonObject res, String username, String password) {
        Gson gson = new Gson();
        String mode = text(res, "LoginMode");
        Repository<LoginStudentInfo> studentRepo = new Repository<>(dt.c, new LoginStudentInfo());
        Repository<LoginGroupInfo> groupRepo = new Repository<>(dt.c, new LoginGroupInfo());
        Repository<LoginGroupMemberInfo> memberRepo = new Repository<>(dt.c, new LoginGroupMemberInfo());
        Repository<UserInfo> userRepo = new Repository<>(dt.c, new UserInfo());
        // All four tables are cleared whichever mode arrives, so a User login removes rows left by
        // an earlier Student or Group login.
        studentRepo.removeAll();
        groupRepo.removeAll();
        memberRepo.removeAll();
        userRepo.removeAll();

        // These are the defaults for values the chosen mode does not supply: a User login keeps
        // StudentId "", GradeId 0 and GradeText "", and a Student login keeps UserId 0 and
        // designation "".
        String studentId = "", fullName = "", designation = "", gradeText = "", schoolName = "";
        int gradeId = 0, userId = 0;
        if (mode.equals("Student")) {
            LoginStudentInfo student = gson.fromJson(res.get("Student"), LoginStudentInfo.class);
            studentRepo.add(student);
            studentId = student.getStudentId();
            fullName = student.getStudentName();
            gradeId = student.getGradeId();
            gradeText = student.getGradeText();
            schoolName = student.getSchoolName();
        } else if (mode.equals("Group")) {
            LoginGroupInfo group = gson.fromJson(res.get("Group"), LoginGroupInfo.class);
            LoginGroupMemberInfo[] members = gson.fromJson(res.get("GroupMembers"), LoginGroupMemberInfo[].class);
            groupRepo.add(group);
            memberRepo.add(Arrays.asList(members));
            gradeId = group.getGradeId();
            gradeText = group.getGradeText();
            schoolName = group.getSchoolName();
            // The member who signed in is the one whose Mobile is the typed username.
            for (LoginGroupMemberInfo member : members) {
                // There is no break, so if two members share the mobile the last one wins; with no
                // match, StudentId and the full name stay "" while the group's grade and school
                // are still saved.
                if (username.equals(member.getMobile())) {
                    studentId = member.getStudentId();
                    fullName = member.getStudentName();
                }
            }
        } else if (mode.equals("User")) {
            UserInfo user = gson.fromJson(res.get("User"), UserInfo.class);
            userRepo.add(user);
            userId = user.getUserId();
            fullName = user.getFullName();
            designation = user.getDesignation();
        } else {
            throw new IllegalStateException("Unknown login mode: " + mode);
        }

        // The null checks below cover fields that Gson leaves null when the payload lacks them;
        // the two ints need none.
        dt.pref.set("LoginMode", mode);
        dt.pref.set("StudentId", studentId == null ? "" : studentId);
        dt.pref.set("GradeId", gradeId);
        dt.pref.set("GradeText", gradeText == null ? "" : gradeText);
        dt.pref.set("SchoolName", schoolName == null ? "" : schoolName);
        // The typed username is stored as both Mobile and userName, whatever the mode.
        dt.pref.set("Mobile", username);
        dt.pref.set("Password", password);
        dt.pref.set("userName", username);
        dt.pref.set("userFullName", fullName == null ? "" : fullName);
        dt.pref.set("userDesignation", designation == null ? "" : designation);
        dt.pref.set("UserId", userId);
    }

    /**
     * isLogin is true only when the reply said Success and save completed.
     */
    public interface onLoginResponse<T> {
        void onResponse(boolean isLogin, String msg);
    }
}
