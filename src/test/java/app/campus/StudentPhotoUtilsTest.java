/*
 * Saves a solid-colour PNG, sent as Base64, for a student and card id pair. It checks that the
 * bytes on disk differ from the PNG, and that reading the photo back gives the same size and
 * colour.
 */
package app.campus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Native graphics mode makes compress and the decoded pixels carry real image data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StudentPhotoUtilsTest {

    @Test
    public void thePhotoIsStoredEncryptedAndReadBack() throws Exception {
        Bitmap photo = Bitmap.createBitmap(12, 16, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);

        assertNotNull(StudentPhotoUtils.saveStudentPhotoToLocal(
                Base64.encodeToString(png.toByteArray(), Base64.DEFAULT), "S-01", "C-01"));
        // The stored file is named from the student and card ids joined by an underscore, under
        // student_photo in the app's files directory.
        File stored = new File(RuntimeEnvironment.getApplication().getFilesDir(), "student_photo/S-01_C-01");
        // The stored bytes must differ from the PNG, so the photo is not kept as a plain PNG.
        assertFalse(Arrays.equals(png.toByteArray(), Files.readAllBytes(stored.toPath())));

        Bitmap read = StudentPhotoUtils.getLocalStudentPhoto("S-01", "C-01");
        assertEquals(12, read.getWidth());
        assertEquals(16, read.getHeight());
        // Any pixel works for a solid fill; (3, 3) lies inside the 12 by 16 image.
        assertEquals(Color.BLUE, read.getPixel(3, 3));
    }
}
