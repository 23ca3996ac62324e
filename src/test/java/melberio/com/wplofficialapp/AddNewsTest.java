/*
 * Drives the add-news screen under Robolectric. A helper walks the picture dialog and the
 * permission grant to reach the camera or gallery intent, and results are fed back as the picker
 * would send them. Submits run against the TestServer rule, whose recorded requests show what was
 * posted.
 */
package melberio.com.wplofficialapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import melberio.com.wplofficialapp.activities.AddNewsActivity;
import melberio.com.wplofficialapp.constants.Constants;

@RunWith(RobolectricTestRunner.class)
public class AddNewsTest {

    @Rule
    public TestServer server = new TestServer();

    private final AddNewsActivity screen = Robolectric.setupActivity(AddNewsActivity.class);

    /** Picks source 0 (camera) or 1 (gallery) in the picture dialog and grants the permission it asks. */
    private Intent pick(int source, String permission) {
        screen.findViewById(R.id.menu_item_camera).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
        // The screen must ask for exactly the one permission the chosen source needs, compared as
        // a one-element list.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(List.of(permission), List.of(asked.requestedPermissions));
        // The permission request is itself recorded as a started activity. It has to be taken off
        // the queue first, so the next read returns the picker's intent.
        shadowOf(screen).getNextStartedActivityForResult(); // the permission dialog
        shadowOf(TestServer.context()).grantPermissions(permission);
        // The permission is granted in the shadow before the result is replayed, so any check the
        // screen makes on it passes.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    /**
     * Read once per class from the app's no_image drawable, so the bytes are a real PNG. The
     * relative path means the tests must run from the module directory.
     */
    private static final byte[] PICTURE = picture();

    private static byte[] picture() {
        try {
            return Files.readAllBytes(Paths.get("src/main/res/drawable/no_image.png"));
        } catch (IOException e) {
            // A static initializer can't throw a checked exception, so it is wrapped; a missing
            // file fails the class's loading.
            throw new IllegalStateException(e);
        }
    }

    private void pickFromGallery(byte[] picture) {
        Intent gallery = pick(1, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Any content uri works here, because the resolver's shadow is told which bytes to hand
        // back for it.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
        // Runs the work the result queued, so the picture is in place before the caller checks it.
        TestServer.idle();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void submit() {
        screen.buttonClick(null);
        TestServer.idle();
    }

    @Test
    public void aGalleryPictureShowsInTheImage() {
        pickFromGallery(PICTURE);
        ImageView image = screen.findViewById(R.id.iv_newsImage);
        // The tag marks that a new picture was chosen, not only that a drawable was set.
        assertEquals(Constants.NEW_PIC_ADDED, image.getTag());
        assertNotNull(image.getDrawable());
    }

    @Test
    public void aPermissionDeniedOnceIsAskedForAgain() {
        // With a rationale to show, as after one denial, the screen must still request the camera
        // permission.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick(0, Manifest.permission.CAMERA).getAction());
    }

    @Test
    public void theCameraWritesThroughTheFileProvider() {
        // With storage mounted, the camera gets a uri under the app's provider authority.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent camera = pick(0, Manifest.permission.CAMERA);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("melberio.com.wplofficialapp.provider", output.getAuthority());
    }

    @Test
    public void withStorageUnmountedTheCamerasPictureShowsAndIsUploaded() throws Exception {
        // Storage is left unmounted, so the output uri goes through the internal-storage provider;
        // the test writes the picture through it as the camera would.
        Intent camera = pick(0, Manifest.permission.CAMERA);
        try (OutputStream out = screen.getContentResolver()
                .openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(PICTURE);
        }
        // A camera result carries no data intent, so the screen must read the picture back from
        // the output uri it chose.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        assertNotNull(((ImageView) screen.findViewById(R.id.iv_newsImage)).getDrawable());

        server.answer("add_news", "{\"status\": true, \"message\": \"News added\"}");
        type(R.id.et_newsTitle, "Final tickets");
        type(R.id.et_newsContent, "On sale Monday");
        submit();
        // ISO-8859-1 maps each byte to one char, so the raw PNG bytes can be searched as a string
        // inside the multipart body.
        String body = server.request("add_news").getBody().readString(StandardCharsets.ISO_8859_1);
        assertTrue(body.contains(new String(PICTURE, StandardCharsets.ISO_8859_1)));
        assertEquals("News added", TestServer.snackText(screen));
    }

    @Test
    public void submitChecksPictureTitleAndDetailsInThatOrder() {
        // Nothing is picked yet, so the picture check fails first, even though the title and
        // details are empty too.
        submit();
        assertEquals(screen.getString(R.string.err_pls_add_news_image), TestServer.snackText(screen));
        pickFromGallery(PICTURE);
        type(R.id.et_newsContent, "Details");
        submit();
        assertEquals(screen.getString(R.string.err_pls_add_news_title), TestServer.snackText(screen));
        type(R.id.et_newsTitle, "Title");
        // A lone space counts as empty details.
        type(R.id.et_newsContent, " ");
        submit();
        assertEquals(screen.getString(R.string.err_pls_add_news_details), TestServer.snackText(screen));
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void fullSubmitUploadsEverythingAndClosesOnStatusTrue() throws Exception {
        server.answer("add_news", "{\"status\": false, \"message\": \"Try later\"}");
        pickFromGallery(PICTURE);
        // The picker opened again and cancelled keeps the picture already picked.
        screen.findViewById(R.id.menu_item_camera).performClick();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        type(R.id.et_newsTitle, "Final tickets");
        type(R.id.et_newsContent, "On sale Monday");
        type(R.id.et_youtubeUrl, "https://youtu.be/dQw4w9WgXcQ");
        submit();

        // Each field name and value is checked on its own, since the test fixes no part order or
        // boundaries.
        String body = server.request("add_news").getBody().readString(StandardCharsets.ISO_8859_1);
        for (String part : new String[]{"name=\"title\"", "Final tickets", "name=\"news\"", "On sale Monday",
                "name=\"videourl\"", "https://youtu.be/dQw4w9WgXcQ", "name=\"image\"",
                new String(PICTURE, StandardCharsets.ISO_8859_1)}) {
            assertTrue(part + " in " + body, body.contains(part));
        }
        assertEquals("Try later", TestServer.snackText(screen));
        // A false status keeps the screen and its fields, so the same submit is simply repeated
        // below.
        assertFalse(screen.isFinishing());

        server.answer("add_news", "{\"status\": true, \"message\": \"News added\"}");
        submit();
        assertEquals("News added", TestServer.snackText(screen));
        assertTrue(screen.isFinishing());
    }
}
