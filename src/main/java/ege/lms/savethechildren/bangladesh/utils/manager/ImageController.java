/*
 * Starts image and document pickers that return their results to the hosting Activity through
 * startActivityForResult: the gallery, the camera writing into a new MediaStore entry, and a
 * PDF-only file picker. On API 23 and later each public picker method checks the storage
 * permissions (and camera for the camera) and, if any is missing, only requests them with code 180
 * instead of opening. getByteFromUri turns a picked image Uri into JPEG bytes. initPhotoPicker
 * shows a popup that previews and clears image bytes kept in an EditText's tag. The camera Uri and
 * the preview ImageView are held in fields, so getCameraImageUri and getPickedImageView only
 * return values after openCamera and initPhotoPicker have run.
 */
package ege.lms.savethechildren.bangladesh.utils.manager;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import base.library.droidTool.DroidTool;

import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.jaiselrahman.filepicker.config.Configurations;

import ege.lms.savethechildren.bangladesh.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageController {

    /**
     * Set by openCamera before the camera starts, so the result handler can read the captured
     * photo's location through getCameraImageUri.
     */
    Uri cameraImageUri = null;
    /**
     * Assigned by initPhotoPicker; it stays null until that method has run.
     */
    ImageView pickedImageView = null;
    DroidTool dt;

    public ImageController(DroidTool dt) {
        this.dt = dt;
    }

    public Uri getCameraImageUri() {
        return cameraImageUri;
    }

    /**
     * When permission is missing the gallery is not opened; the host must call this again once the
     * user grants the request.
     */
    public void gallery(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (dt.c.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && dt.c.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            )
                openGallery();
            else {
                ((Activity)dt.c).requestPermissions(new String[]
                        {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                        }, 180);
            }
        } else {
            openGallery();
        }
    }
    private void openGallery() {
        // Results return with request code 1055, which the host's onActivityResult has to match.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ((Activity)dt.c).startActivityForResult(galleryIntent, 1055);
    }
    /**
     * The camera, gallery and file methods all use permission request code 180, so the permission
     * callback alone does not show which one asked.
     */
    public void camera(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (dt.c.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && dt.c.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && dt.c.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            )
                openCamera();
            else {
                ((Activity)dt.c).requestPermissions(new String[]
                        {
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        }, 180);
            }
        } else {
            openCamera();
        }
    }
    /**
     * Inserts an empty image row into MediaStore first so the camera app writes the full-size
     * photo to that Uri. The result arrives under request code 1001, and the image is found
     * through cameraImageUri rather than the returned intent.
     */
    private void openCamera() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Photo");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From the Camera");
        cameraImageUri = dt.c.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        ((Activity)dt.c).startActivityForResult(intent, 1001);
    }
    public void file(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (dt.c.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            && dt.c.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                openExplorer();
            else {
                ((Activity)dt.c).requestPermissions(new String[]
                        { Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, 180);
            }
        } else {
            openExplorer();
        }
    }
    /**
     * Opens the file picker limited to files ending in pdf, with images, videos, capture and
     * zero-size files turned off. The settings are passed under the "CONFIGS" extra, and the
     * result returns with code 777.
     */
    private void openExplorer() {
        Intent intent = new Intent(dt.c, FilePickerActivity.class);
        intent.putExtra("CONFIGS", new Configurations.Builder()
                .setCheckPermission(true)
                .setShowImages(false)
                .enableImageCapture(false)
                .setShowVideos(false)
                .setShowFiles(true)
                .setMaxSelection(1)
                .setSingleChoiceMode(true)
                .setSuffixes("pdf")
                .setMaxSelection(10)
                .setSkipZeroSizeFiles(true)
                .build());
        ((Activity)dt.c).startActivityForResult(intent, 777);
    }

    /**
     * Decodes the whole image into a Bitmap and re-encodes it as JPEG at quality 100, so the bytes
     * are a fresh JPEG whatever the source format was. It returns null for a null Uri or when
     * reading fails with an IOException.
     */
    public byte[] getByteFromUri(Uri attachmentUri) {

        if (attachmentUri != null){
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(dt.c.getContentResolver(), attachmentUri);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                return byteArrayOutputStream.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public ImageView getPickedImageView() {
        return pickedImageView;
    }

    /**
     * Shows the photo-picker popup and registers it as the modal view before the ids inside it are
     * looked up, and clears it again on dismiss. The EditText's tag is the store for the chosen
     * image: it must hold null or a byte[], because any other type fails the cast below.
     */
    public void initPhotoPicker(EditText selectedET) {
        View view = dt.popup.popupDialogWithoutTitle(R.layout.dialog_popup_photo_picker, false);
        dt.setModalView(view);

        pickedImageView = dt.ui.imageView.getRes(R.id.pickedImageView);
        byte[] imageBytesMultiFile = null;
        if (selectedET.getTag() != null) {
            imageBytesMultiFile = (byte[]) selectedET.getTag();
        }

        // Shows the image that was picked before, so reopening the popup keeps the current choice
        // visible.
        if (imageBytesMultiFile != null)
            pickedImageView.setImageBitmap(BitmapFactory.decodeByteArray(imageBytesMultiFile, 0, imageBytesMultiFile.length));

        dt.ui.button.getRes(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dt.popup.mPopupDialogNoTitle.dismiss();
            }
        });

        dt.ui.fab.get(R.id.btnGalary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gallery();
            }
        });

        dt.ui.fab.get(R.id.btnCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 camera();
            }
        });

        dt.ui.fab.get(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Deleting clears both the stored bytes and the preview, so the EditText no longer
                // holds an image.
                selectedET.setTag(null);
                pickedImageView.setImageBitmap(null);

            }
        });

        // Resets the modal view however the popup is closed, whether by Cancel or by dismissing it
        // some other way.
        dt.popup.mPopupDialogNoTitle.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dt.setModalView(null);
            }
        });
    }
}
