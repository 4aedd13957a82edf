/*
 * Runs the student registration form with school, grade and district spinners filled from
 * DynamicDataLoad. On first use it starts a chain of downloads through DataDownloadManager. Each
 * finished step arrives as a "FetchData" broadcast addressed to "registrationActivity", which
 * rebinds the matching spinner, records a done flag and, except for the district step, asks for
 * the next step. The register button validates the form, maps it into a Student and sends it
 * through UserRegistrationManager, returning to LoginActivity on success.
 */
package ege.lms.savethechildren.bangladesh.activities.onboarding;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.dtlib.BroadcastManager;
import base.library.droidTool.dtlib.Ux;

import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.handlers.BroadcastHandler;
import ege.lms.savethechildren.bangladesh.models.registration.Student;
import ege.lms.savethechildren.bangladesh.utils.manager.DataDownloadManager;
import ege.lms.savethechildren.bangladesh.utils.manager.DynamicDataLoad;
import ege.lms.savethechildren.bangladesh.utils.manager.UserRegistrationManager;

public class RegistrationActivity extends BaseActivity {
    DataDownloadManager dataDownloadManager;
    BroadcastHandler broadcastHandler;
    DynamicDataLoad dynamicDataLoad;
    @Override
    protected void onOptionsItemClick(MenuItem item) {
    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        super.register(this, 0, 0, 0, 0, 0, 0, null);
        dataDownloadManager = new DataDownloadManager(dt);
        broadcastHandler = new BroadcastHandler();

        // The download chain starts unless all three flags are set, so a chain that stopped part way
        // runs again. When offline, only an info message is shown.
        if(dt.pref.getBoolean("AllSchool") && dt.pref.getBoolean("GradeDownload") && dt.pref.getBoolean("District")) {


        }else {
            if (dt.droidNet.hasConnection()) {
                // Starts the chain with an empty token; every later request comes from the
                // broadcast listener, passing the token it just handled.
                dataDownloadManager.downloadRegistrationData("");
            } else
                dt.msgInfo(dt.gStr(R.string.no_internet_title));
        }

        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String getFrom, String keyword, String token, String body, boolean status, String msg) {
                // A failed step shows a warning with the callback message whatever its source or
                // token, and nothing in this branch requests another step.
                if (status) {
                    // Only broadcasts tagged with the name given to init below are handled here;
                    // other sources with status true are ignored.
                    if (getFrom.equals("registrationActivity")) {
                        if (keyword.equals("FetchData")) {
                            if (token.equals("School")) {
                                // dynamicDataLoad is read when the broadcast arrives, not when
                                // this listener is created, so it is already assigned by then even
                                // though it is set further down in onCreate.
                                dt.ui.spinner.bind(R.id.SchoolId, dynamicDataLoad.getAllSchoolSpinner());
                                // Hands the received token back so the download manager can start
                                // the step after it. The done flag is only set after that request
                                // is made.
                                dataDownloadManager.downloadRegistrationData(token);
                                dt.pref.set("AllSchool", true);
                            }
                            else if (token.equals("GradeInfo")) {
                                dt.ui.spinner.bind(R.id.Grade, dynamicDataLoad.getAllGrades());
                                dataDownloadManager.downloadRegistrationData(token);
                                dt.pref.set("GradeDownload", true);
                            }else if (token.equals("AllDistrict")) {
                                // The district step requests nothing further, so it ends the
                                // chain: the last of the three flags is set and the
                                // setup-completed alert is shown.
                                dt.ui.spinner.bind(R.id.DistrictCode, dynamicDataLoad.getAllDistrict());
                                dt.pref.set("District", true);
                                dt.alert.showSuccess(dt.gStr(R.string.great),dt.gStr(R.string.setup_completed),dt.gStr(R.string.thanks));
                            }
                        }
                    }
                } else {
                    dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry), msg);
                }
            }
        });
        // The name passed here is the one the listener compares getFrom against, and only the
        // "FetchData" keyword is registered.
        dt.broadcast.init("registrationActivity", broadcastHandler);
        dt.broadcast.registerLocalReceiver(new String[]{"FetchData"});
        dynamicDataLoad = new DynamicDataLoad(dt);
        // Binds the spinners right away from whatever data is already stored locally, so the form
        // is usable before any download in the chain finishes.
        init();
    }
    private void init(){
        dt.ui.spinner.bind(R.id.SchoolId, dynamicDataLoad.getAllSchoolSpinner());
        dt.ui.spinner.bind(R.id.Grade, dynamicDataLoad.getAllGrades());
        dt.ui.spinner.bind(R.id.DistrictCode, dynamicDataLoad.getAllDistrict());
        dt.ui.spinner.onChange(R.id.SchoolId, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the school value "429" enables the SchoolNameOther field; selecting any
                // other school disables it again.
                if(dt.ui.spinner.getValue(R.id.SchoolId).equals("429"))
                    dt.ui.editText.enable(R.id.SchoolNameOther,true);
                else
                    dt.ui.editText.enable(R.id.SchoolNameOther,false);
            }
        });
        dt.ui.button.getRes(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validation() installs the rules that isValid checks, so it has to run first on
                // every click.
                validation();
                if(dt.validation.isValid()){
                    // Builds a fresh Student from the current form fields; the cast is needed
                    // because the mapper returns a general type.
                    Student student = (Student)dt.mapper.ModelFromUI(new Student());
                    // Set after mapping, so this fixed type "2" replaces anything the mapper put
                    // in that field.
                    student.setRegistrationType("2");
                    dt.alert.showProgress(dt.gStr(R.string.registering));
                    UserRegistrationManager<Student> registrationManager = new UserRegistrationManager<>(dt);
                    registrationManager.callRegistration(student, new UserRegistrationManager.onRegistrationResponse<Student>() {
                        @Override
                        public void onResponse(boolean status, String msg) {
                            dt.alert.hideDialog(dt.alert.progress);
                            if(status){
                                dt.msgSuccess(dt.gStr(R.string.registration_success)
                                        +"\n"+dt.gStr(R.string.submitted_for_approve));
                                // On success the user is sent back to login, and the message says
                                // the account was submitted for approval.
                                dt.activity.call(LoginActivity.class,"");
                            }else {
                                dt.msgError(dt.gStr(R.string.registering_failed)+"\n"+msg);
                            }
                        }
                    });
                }
            }
        });
    }
    private void validation(){
        dt.validation.setEditTextIsNotEmpty(
                new String[]{
                        "StudentName",
                        "Mobile",
                        "ClassRoll",
                        "Password"
                },
                new String[]{
                        dt.gStr(R.string.validation_Name),
                        dt.gStr(R.string.validation_Mobile),
                        dt.gStr(R.string.validation_class_roll),
                        dt.gStr(R.string.validation_Password),
                }
        );

        // The three spinners must also have a selection, in addition to the four text fields above
        // having content.
        dt.validation.setSpinnerIsNotEmpty(new String[]{"DistrictCode","SchoolId","Grade"});
     }
     public void login(View view){
         dt.activity.call(LoginActivity.class,"");
     }

    /**
     * Back does not use the default handling; it always opens LoginActivity instead.
     */
    @Override
    public void onBackPressed() {
        dt.activity.call(LoginActivity.class, "");
    }
}
