// Stand-in for the FilePicker library's FilePickerActivity: lists the external storage files that match the
// Configurations passed under CONFIGS and returns the tapped one's Uri.
package com.jaiselrahman.filepicker.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaiselrahman.filepicker.config.Configurations;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class FilePickerActivity extends Activity {

    public static final String CONFIGS = "CONFIGS";

    private Configurations configs;
    private ListView listView;
    private TextView emptyView;
    private final List<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configs = (Configurations) getIntent().getSerializableExtra(CONFIGS);
        if (configs == null) configs = new Configurations.Builder().build();

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        emptyView = new TextView(this);
        emptyView.setPadding(32, 32, 32, 32);
        emptyView.setText("Loading…");
        listView = new ListView(this);
        listView.setEmptyView(emptyView);
        layout.addView(emptyView);
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(layout);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This stub hands back the single tapped file as a file Uri through setData and
                // finishes at once. The FilePicker library instead returns its picked MediaFile
                // list under the MEDIA_FILES extra and can allow several picks.
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(files.get(position))));
                finish();
            }
        });

        if (configs.isCheckPermission() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        else
            loadFiles();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without the permission the walk finds only what is readable anyway.
        loadFiles();
    }

    /**
     * This stub walks the whole external storage tree on a plain background thread and judges
     * files by extension. The FilePicker library instead queries the MediaStore content provider.
     */
    private void loadFiles() {
        final File root = Environment.getExternalStorageDirectory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<File> found = new ArrayList<>();
                walk(root, found);
                Collections.sort(found, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        return a.getName().compareToIgnoreCase(b.getName());
                    }
                });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        files.clear();
                        files.addAll(found);
                        List<String> names = new ArrayList<>();
                        for (File f : found) names.add(f.getName());
                        emptyView.setText("No files found");
                        listView.setAdapter(new ArrayAdapter<>(FilePickerActivity.this,
                                android.R.layout.simple_list_item_1, names));
                    }
                });
            }
        }).start();
    }

    private void walk(File dir, List<File> found) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File f : children) {
            if (f.isDirectory()) walk(f, found);
            else if (matches(f)) found.add(f);
        }
    }

    private boolean matches(File f) {
        if (configs.isSkipZeroSizeFiles() && f.length() == 0) return false;
        String name = f.getName().toLowerCase(Locale.ROOT);
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime != null && mime.startsWith("image/")) return configs.isShowImages();
        if (mime != null && mime.startsWith("video/")) return configs.isShowVideos();
        if (!configs.isShowFiles()) return false;
        if (configs.getSuffixes().length == 0) return true;
        for (String suffix : configs.getSuffixes())
            if (ext.equals(suffix.toLowerCase(Locale.ROOT))) return true;
        return false;
    }
}
