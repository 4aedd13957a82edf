package ege.lms.savethechildren.bangladesh;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command: starts the replacement server, points the app at it, launches the launcher activity as a
 * phone would (the user grants the permissions), lets the splash delay pass and prints the screen reached.
 *   mvn -q test -Dtest=LaunchApp
 *   -Dtest.jvm.args="-Dapp.language=English -Dapp.login=01700000001:1234 -Dapp.screenshot=target/screen.png"
 * app.language picks that entry of the first-start language picker; app.login types a username and password on
 * the login screen and presses the login button. Not run by a plain `mvn test` (the name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        AppDriver.server();
        AppDriver d = new AppDriver();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(AppDriver.app().getPackageName());
        ResolveInfo ri = AppDriver.app().getPackageManager().resolveActivity(intent, 0);
        d.start(Class.forName(ri.activityInfo.name).asSubclass(Activity.class), intent);
        d.passTime(1500);
        d.follow();

        String language = System.getProperty("app.language", "");
        Dialog dialog = AppDriver.dialog();
        if (!language.isEmpty() && dialog instanceof AlertDialog) {
            ListView list = ((AlertDialog) dialog).getListView();
            for (int i = 0; list != null && i < list.getCount(); i++) {
                if (String.valueOf(list.getItemAtPosition(i)).equals(language)) list.performItemClick(null, i, i);
            }
            if (dialog.isShowing()) ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            d.settle(300);
            d.follow();
        }

        String login = System.getProperty("app.login", "");
        if (!login.isEmpty() && d.view("mLoginBtn") != null) {
            d.type("Username", login.substring(0, login.indexOf(':')));
            d.type("Password", login.substring(login.indexOf(':') + 1));
            d.click("mLoginBtn");
            Activity before = d.current;
            d.waitFor(() -> d.follow() != before, 10000);
            d.settle(3000);
            d.follow();
        }
        System.out.print(d.screen());

        String png = System.getProperty("app.screenshot", "");
        if (!png.isEmpty()) {
            View root = d.current.getWindow().getDecorView();
            Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            File f = new File(png);
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            try (FileOutputStream os = new FileOutputStream(f)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("=== screenshot written to " + f.getAbsolutePath());
        }
    }
}
