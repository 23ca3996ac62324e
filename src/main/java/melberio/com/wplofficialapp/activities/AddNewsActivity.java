/*
 * Lets a user write a news item with a title, details, an optional YouTube link and a required
 * image, then upload it. The image comes from the camera or the gallery through a chooser dialog.
 * Each source first checks its runtime permission and then starts an activity whose result arrives
 * in onActivityResult. That method fills imageFile and calls handleImage, which sets the image
 * view's tag and records newsImageFile. buttonClick checks the fields in order and calls
 * WebServices.add_news; the reply arrives in onTaskCompleted, which shows the server's message and
 * closes the screen on success.
 */
package melberio.com.wplofficialapp.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import melberio.com.wplofficialapp.R;
import melberio.com.wplofficialapp.base.BaseActivity;
import melberio.com.wplofficialapp.constants.Constants;
import melberio.com.wplofficialapp.constants.WebConstants;
import melberio.com.wplofficialapp.serverconnector.AsyncCallBack;
import melberio.com.wplofficialapp.serverconnector.WebServices;
import melberio.com.wplofficialapp.utils.CommonActions;
import melberio.com.wplofficialapp.utils.InternalStorageContentProvider;
import melberio.com.wplofficialapp.utils.ProgressUtil;

public class AddNewsActivity extends BaseActivity implements AsyncCallBack
{
    public static String TAG = AddNewsActivity.class.getSimpleName();
    private EditText et_newsTitle, et_newsContent, et_youtubeUrl;
    private ImageView iv_newsImage;
    private CommonActions commonActions;
    /**
     * Target file for the next picture. pickPhotoDialog replaces it with a new timestamped path
     * each time the chooser opens, and both the camera and the gallery copy write into it.
     */
    private File imageFile;
    /**
     * The file last filled by the camera or the gallery copy, which is uploaded. A pick that is
     * cancelled leaves it as it was.
     */
    private File newsImageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product);

        init();
    }

    private void init()
    {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        commonActions = new CommonActions(this);
        iv_newsImage = findViewById(R.id.iv_newsImage);
        et_newsTitle = findViewById(R.id.et_newsTitle);
        et_newsContent = findViewById(R.id.et_newsContent);
        et_youtubeUrl = findViewById(R.id.et_youtubeUrl);
        // The tag records whether an image was chosen. It starts as NO_CHANGE, handleImage sets it
        // to NEW_PIC_ADDED, and buttonClick checks it before anything else.
        iv_newsImage.setTag(Constants.NO_CHANGE);

        FloatingActionButton menu_item_camera = findViewById(R.id.menu_item_camera);
        menu_item_camera.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //Capture Image
                pickPhotoDialog();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.default_back, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                AddNewsActivity.this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Checks the image, then the title, then the details, and reports only the first failure,
     * always anchored to the title field. For example, with no image and an empty title, only the
     * image message appears. The YouTube URL is sent even when it is empty.
     */
    public void buttonClick(View view)
    {
        String newsTitle = et_newsTitle.getText().toString().trim();
        String youtubeUrl = et_youtubeUrl.getText().toString().trim();
        String newsDetails = et_newsContent.getText().toString().trim();
        // The cast unboxes the tag that init or handleImage stored.
        int imageTag = (int) iv_newsImage.getTag();

        if (imageTag == Constants.NO_CHANGE)
        {
            commonActions.showSnackToast(et_newsTitle, getString(R.string.err_pls_add_news_image));
        }
        else if (TextUtils.isEmpty(newsTitle))
        {
            commonActions.showSnackToast(et_newsTitle, getString(R.string.err_pls_add_news_title));
        }
        else if (TextUtils.isEmpty(newsDetails))
        {
            commonActions.showSnackToast(et_newsTitle, getString(R.string.err_pls_add_news_details));
        }
        else
        {
            // The dialog stays up until onTaskCompleted hides it; the reply arrives there with
            // serviceCode ADD_NEWS.
            ProgressUtil.getProgressDialogInstance().showProgressDialog(getString(R.string.text_loading), this);
            WebServices.add_news(this, this, WebConstants.ADD_NEWS,
                    newsTitle, newsDetails, youtubeUrl, newsImageFile);
        }
    }


    @Override
    public void onTaskCompleted(String response, int serviceCode, int taskStatus)
    {
        // The dialog is hidden before any branch, so it closes on every outcome, including parse
        // errors and statuses that neither branch below handles.
        ProgressUtil.getProgressDialogInstance().hideProgress();
        JSONObject responseJSON;

        if (taskStatus == WebConstants.SUCCESS)
        {
            switch (serviceCode)
            {
                case WebConstants.ADD_NEWS:

                    try
                    {
                        responseJSON = new JSONObject(response);
                        commonActions.showSnackToast(et_newsTitle, responseJSON.getString("message"));

                        // The screen closes only when the server reports status true. Otherwise
                        // the message stays visible and the form remains open for another attempt.
                        if (responseJSON.getBoolean("status"))
                            AddNewsActivity.this.finish();
                    }
                    catch (JSONException e)
                    {
                        // Reached when the body is not valid JSON or lacks the message or status
                        // key, since getString and getBoolean throw JSONException for a missing
                        // key.
                        commonActions.showSnackToast(et_newsTitle, getResources().getString(R.string.text_err_occured));

                    }
                    break;
            }
        }
        else if (taskStatus == WebConstants.FAILURE_INTERNET)
        {
            commonActions.showSnackToast(et_newsTitle, getResources().getString(R.string.text_no_internet));
        }
    }


    /**
     * Chooses where the next picture will be stored, then offers the two sources. The millisecond
     * timestamp prefix gives each attempt its own file name ahead of TEMP_NEWS_PHOTO_FILE_NAME.
     */
    void pickPhotoDialog()
    {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            // When external storage is mounted, the file goes at its root; otherwise it goes in
            // the app's private files directory. takePicture reads the same state again to choose
            // the matching URI kind.
            imageFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + Constants.TEMP_NEWS_PHOTO_FILE_NAME);
        }
        else
        {
            imageFile = new File(getFilesDir(), System.currentTimeMillis() + Constants.TEMP_NEWS_PHOTO_FILE_NAME);
        }

        final String item[] = {"Take Picture", "Upload From Gallery"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Upload Image")
                .setItems(item, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // which is the index into item: 0 is the camera and 1 is the gallery, and
                        // each goes through its permission check first.
                        switch (which)
                        {
                            case 0:
                                checkCameraPermission();
                                break;
                            case 1:
                                checkWriteExternalPermission();
                                break;
                        }
                    }
                });
        builder.show();
    }


    //Take Picture
    private void takePicture()
    {
        // The camera app writes the full-size picture to the URI given in EXTRA_OUTPUT, so
        // handleImage can read imageFile directly for request code 2.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try
        {
            String state = Environment.getExternalStorageState();
            Uri mImageCaptureUri;

            if (Environment.MEDIA_MOUNTED.equals(state))
            {
                // The authority must match a FileProvider declared for this package, and imageFile
                // must lie within the paths that provider is configured to share.
                mImageCaptureUri = FileProvider.getUriForFile(this,
                        getApplicationContext().getPackageName() + ".provider",
                        imageFile);

            }
            else
            {
                // With storage unmounted, the camera writes imageFile through
                // InternalStorageContentProvider.
                mImageCaptureUri = Uri.withAppendedPath(InternalStorageContentProvider.CONTENT_URI, imageFile.getName());
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", true);

            // Request code 2: picture from camera
            startActivityForResult(intent, 2);

        }
        catch (ActivityNotFoundException e)
        {
            // Do nothing for now
        }
    }


    private void openGallery()
    {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        // Request code 1: picture from gallery
        startActivityForResult(photoPickerIntent, 1);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        // A cancelled or failed pick returns a result code other than RESULT_OK, so nothing is
        // copied and the image view and its tag stay unchanged.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case 1:

                    try
                    {
                        // The picked content is copied into imageFile so that handleImage always
                        // reads one local path, whichever source was used.
                        InputStream inputStream = getContentResolver().openInputStream(data.getData());
                        // FileOutputStream creates imageFile, or truncates it if it already
                        // exists.
                        FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                        copyStream(inputStream, fileOutputStream);
                        fileOutputStream.close();
                        inputStream.close();

                        handleImage();
                    }
                    catch (Exception e)
                    {
                        // Any failure while opening, copying or closing skips handleImage, so the
                        // image view, the tag and newsImageFile keep their earlier state.
                        Log.e(TAG, "Error while creating temp file", e);
                    }

                    break;
                case 2:
                    // The camera has already written imageFile through EXTRA_OUTPUT, so there is
                    // nothing to copy.
                    handleImage();
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void handleImage()
    {
        iv_newsImage.setImageURI(Uri.parse("file://" + imageFile.getPath()));
        iv_newsImage.setTag(Constants.NEW_PIC_ADDED);
        newsImageFile = imageFile;
    }


    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read. For
     * example, a 2500-byte image takes writes of 1024, 1024 and 452 bytes. Neither stream is
     * closed here; the caller closes both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException
    {
        byte[] buffer = new byte[1024]; // Adjust if you want
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1)
        {
            output.write(buffer, 0, bytesRead);
        }
    }


    //Checking Write External Permission
    private void checkWriteExternalPermission()
    {
        // Request code 81 routes the user's answer to the gallery branch of
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(AddNewsActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            // Storage permission has not been granted yet, or was denied before. Request it directly.
            ActivityCompat.requestPermissions(AddNewsActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 81);
        }
        else
        {
            // Permission is already available, open the gallery
            openGallery();
        }
    }

    //Checking the permission for camera.
    private void checkCameraPermission()
    {
        // Request code 80 routes the user's answer to the camera branch of
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(AddNewsActivity.this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            // Camera permission has not been granted yet, or was denied before. Request it directly.
            ActivityCompat.requestPermissions(AddNewsActivity.this, new String[]{Manifest.permission.CAMERA}, 80);
        }
        else
        {
            // Camera permission is already available, take the picture.
            takePicture();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Each branch runs its action only when the first result is granted. An empty grantResults
        // array, which the platform delivers when the request is interrupted, counts as a denial.
        switch (requestCode)
        {
            case 80:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    takePicture();
                break;
            case 81:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    openGallery();
                break;
        }
    }
}
