/*
 * Picks an answer image on a subjective question and uploads it, then previews the uploaded copy.
 * The pick is faked in Robolectric: the ACTION_GET_CONTENT request is captured, the content
 * resolver is given a generated PNG for a content uri, and the result is fed back. The test waits
 * for the upload dialog to close, taps the shown image, and builds PreviewImageActivity from the
 * Intent that tap starts. Width 64 on the loaded bitmap ties the preview back to the uploaded
 * image, and a tap on the main layout finishes the screen.
 */
package com.zaltano.acc369school.ui.previewImage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;

import app.nav.PaperNavigator;

import com.bm.library.PhotoView;
import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.paper.ExamPaperActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import support.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.PaperDriver.*;

/** An answer image picked on a subjective question is uploaded, then previewed from the server. */
@RunWith(RobolectricTestRunner.class)
public class PreviewImageActivityTest {

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    @Test
    public void uploadedAnswerImageIsPreviewed() {
        signIn();
        ExamPaperActivity paper = open(ExamPaperActivity.class, intentOf(host ->
                PaperNavigator.startExamPaper(host, 101, "pt101a", "", "2023年考试真题", "t", false, 101)));
        // Page 5, index 4, of pt101a is the subjective question that offers an image upload.
        turnTo(paper, 4);
        page(paper).findViewById(R.id.iv_upload_answer_image).performClick();
        Intent pick = shadowOf(paper).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picked = Uri.parse("content://gallery/answer.png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 64 by 40 bitmap saved as PNG; the width is checked again once the preview loads.
        Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Reading the picked uri through the content resolver yields a new stream over the PNG
        // bytes on each call.
        shadowOf(paper.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(paper).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The upload shows a progress dialog; once it closes, the image is uploaded and shown on
        // the page.
        ReplacementServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());

        page(paper).findViewById(R.id.iv_answer_img).performClick();
        Intent preview = shadowOf(paper).getNextStartedActivity();
        // The preview is given the server's URL of the uploaded file, not the local uri.
        assertTrue(preview.getStringExtra("imageUrl").startsWith("http://service.example/app-proxy-school/files/"));
        // The uri extra is set to null, leaving imageUrl as the image's only source.
        PreviewImageActivity screen = Robolectric.buildActivity(PreviewImageActivity.class, preview.putExtra("uri", (Uri) null)).setup().get();
        PhotoView image = (PhotoView) screen.findViewById(R.id.iv_image);
        ReplacementServer.await(() -> { // Volley's image loader hands replies on after 100 ms
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !ShadowDialog.getLatestDialog().isShowing();
        });
        // Width 64 matches the uploaded bitmap, so the preview shows that image.
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        screen.findViewById(R.id.ll_main).performClick();
        assertTrue(screen.isFinishing());
    }
}
